/*
 * Listens for screen, power and battery broadcasts and turns each battery-changed broadcast into a
 * cached BatteryInfo: level, scale, temperature, voltage, technology, status and an estimated
 * remaining time. It rebroadcasts that under the action "ACTION_BATTERY_CHANGED_SEND6". register
 * must run first, because it stores the application context that onReceive uses for the time
 * estimates and rebroadcasts. An "ACTION_BATTERY_NEED_UPDATE6" broadcast replays the last cached
 * BatteryInfo without waiting for a new battery change.
 */
package bth.studio.batterydoctor.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import bth.studio.batterydoctor.service.BatteryService;
import bth.studio.batterydoctor.ui.BatteryInfo;

import com.bth.studio.BroadcastProcess;

import unnamed.BatteryTimeCalculator;

public class BatteryReceiver extends BroadcastReceiver
{
	/**
	 * A single instance is overwritten on each battery change and reused by the update branch, so
	 * it always holds the most recent reading.
	 */
	BatteryInfo batteryInfo = new BatteryInfo();
	Context context = null;

	public final void register(Context context)
	{
		// Keeps the application context, which outlives any activity; onReceive sends through it.
		this.context = context.getApplicationContext();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentfilter.addAction(Intent.ACTION_SCREEN_ON);
		intentfilter.addAction(Intent.ACTION_POWER_CONNECTED);
		intentfilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		intentfilter.addAction(Intent.ACTION_BATTERY_LOW);
		intentfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentfilter.addAction("ACTION_BATTERY_NEED_UPDATE6");
		this.context.registerReceiver(this, intentfilter);
	}

	public final void unregister(Context context)
	{
		if (context != null)
			context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BATTERY_CHANGED))
		{
			batteryInfo.level = intent.getIntExtra("level", 0);
			batteryInfo.scale = intent.getIntExtra("scale", -1);
			batteryInfo.temperature = intent.getIntExtra("temperature", -1);
			batteryInfo.voltage = intent.getIntExtra("voltage", -1);
			batteryInfo.technology = intent.getStringExtra("technology");
			batteryInfo.status = intent.getIntExtra("status", -1);
			
			// Charging and full both use a charge-time estimate chosen by plug type: USB gets its
			// own, and any other plug falls to AC, including -1 when the extra is missing.
			if(batteryInfo.status==BatteryManager.BATTERY_STATUS_CHARGING || batteryInfo.status==BatteryManager.BATTERY_STATUS_FULL)
			{
		      batteryInfo.plugged = intent.getIntExtra("plugged", -1);
		      
		      int totalMinutes;
		      
		      if(batteryInfo.plugged==BatteryManager.BATTERY_PLUGGED_USB)
		    	  totalMinutes=BatteryTimeCalculator.usbChargeMinutes(this.context, batteryInfo.level);
		      else
		    	  totalMinutes=BatteryTimeCalculator.acChargeMinutes(this.context, batteryInfo.level); 
			  // Splits the minute count, e.g. 135 minutes gives hours 2 and minutes 15.
			  batteryInfo.hours = totalMinutes/60;
			  batteryInfo.minutes = totalMinutes%60;
			  
			}
			else
			{
			int totalMinutes=BatteryTimeCalculator.dischargeMinutes(this.context, batteryInfo.level);
		    batteryInfo.hours = totalMinutes/60;
		    batteryInfo.minutes = totalMinutes%60;
		    
			} 
			
			
			// Reuses the received intent, so its original battery extras travel along with the
			// added battery_info.
			intent.setAction("ACTION_BATTERY_CHANGED_SEND6");
			intent.putExtra("battery_info", batteryInfo);
			this.context.sendBroadcast(intent);
			
		} else if (action.equals("ACTION_BATTERY_NEED_UPDATE6"))
		{	
			intent.setAction("ACTION_BATTERY_CHANGED_SEND6");
			intent.putExtra("battery_info", batteryInfo);
			this.context.sendBroadcast(intent);
		}  else if(action.equals(Intent.ACTION_POWER_CONNECTED)) 
		{	
			
		}	 else if(action.equals(Intent.ACTION_POWER_DISCONNECTED)) 
		{
		}else if(action.equals(Intent.ACTION_BOOT_COMPLETED))
			context.startService(new Intent(context, BatteryService.class));
		
		// Runs after every branch, for every broadcast this receiver gets.
		BroadcastProcess.process(context);
	}
	
	
}
