/*
 * Launches MainActivity each time external power is connected, tagging the launch with extra
 * "flagCharger" set to 1; disconnect broadcasts are ignored.
 */
package bth.studio.batterydoctor.quickchanger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bth.studio.batterydoctor.MainActivity;

public class ChargerReceiver extends BroadcastReceiver
{	
	int chargerFlag=0;
	@Override
	public void onReceive(Context context, Intent intent)
	{
	 if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED))
		{
			// nothing to do when the charger is unplugged
		}
		if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED))
		{
		Intent mainIntent = new Intent(context,MainActivity.class);
		// Starting an activity from a receiver's non-activity context requires
		// FLAG_ACTIVITY_NEW_TASK.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    
		mainIntent.putExtra("flagCharger", 1);
		context.startActivity(mainIntent);
		
		}
	}
}
