/*
 * Runs as a scheduled job that registers a ConnectivityManager callback for networks with internet
 * capability, then tells the scheduler it has finished. When a matching network becomes available
 * or is lost, the callback writes a verbose entry through LogUtil and sends the same broadcast
 * action on the application. The broadcast carries no payload, so receivers must query network
 * state themselves. The callback is kept in a static field so that a later run can unregister it
 * before it registers a new one.
 */
package me.syviria.android.app.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.util.LogUtil;

/**
 * Each start replaces the network callback registered by the previous job run, so only one
 * callback stays registered.
 */
public class NetworkJobSchedulerService extends JobService
{
	private static final String TAG = NetworkJobSchedulerService.class.getSimpleName();
	private              ConnectivityManager cm;
	/**
	 * This is static so that it outlives this service instance and the next run can find it.
	 */
	private static       ConnectivityManager.NetworkCallback callback;


	static String getTag()
	{
		return TAG;
	}

	@Override
	public boolean onStartJob(JobParameters params)
	{
		cm = (ConnectivityManager) SyviriaApp.getInstance().getApplicationContext().getSystemService(
			Context.CONNECTIVITY_SERVICE);

		// This is null on the first run in a process. After that, the previous callback has to be
		// removed, or it would keep firing alongside the new one.
		if (callback != null)
		{
			cm.unregisterNetworkCallback(callback);
		}

		cm.registerNetworkCallback(
			new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
			callback = new ConnectivityManager.NetworkCallback()
			{
				@Override
				public void onAvailable(Network network)
				{
					super.onAvailable(network);

					LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
						.add(Log.VERBOSE, getTag(), "onAvailable network", null);

					Intent i = new Intent().setAction("me.autodilernetworkStateListenerInFrag");
					SyviriaApp.getInstance().sendBroadcast(i);
				}

				@Override
				public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities)
				{
					super.onCapabilitiesChanged(network, networkCapabilities);
				}

				@Override
				public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties)
				{
					super.onLinkPropertiesChanged(network, linkProperties);
				}

				@Override
				public void onLosing(Network network, int maxMsToLive)
				{
					super.onLosing(network, maxMsToLive);
				}

				@Override
				public void onLost(Network network)
				{
					LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
						.add(Log.VERBOSE, getTag(), "onLost network", null);

					Intent i = new Intent().setAction("me.autodilernetworkStateListenerInFrag");
					SyviriaApp.getInstance().sendBroadcast(i);
				}
			}
		);

		// False tells the scheduler the job is done; the callback stays registered on the application context.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params)
	{
		// Returning false asks for no rescheduling if the job is stopped.
		return false;
	}
}
