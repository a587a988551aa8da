/*
 * Keeps a push socket connection alive in a sticky Android service. Each start command lazily
 * builds the collaborators, registers a connectivity-change receiver once, hands the device token
 * to a requesting app when the start intent asks for it, and connects when the client reports it
 * should reconnect. The socket URL is built from a configured host plus this package name and the
 * device token. Teardown on destroy or task removal releases everything and nulls the fields, so
 * the next start command rebuilds them.
 */
package com.tormerio.APlus;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.tormerio.analytics.Analytics;
import com.tormerio.common.AppContext;
import com.tormerio.common.DebugLog;
import com.tormerio.common.DeviceIdProvider;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.socket.ConnectionState;
import com.tormerio.socket.PushSocketClient;
import com.tormerio.socket.PushSocketClientImpl;

public class APlusService extends Service {
	private final String logTag = "ihsAPlus";

	private NetworkChangeReceiver networkReceiver;
	PushSocketClient networkClient;
	SocketTimer socket;
	private String token;
	private boolean receiverRegistered;
	private Connector connector;

	/**
	 * Returns UNKNOWN when there is no active network; otherwise returns the state of the active
	 * network.
	 */
	private NetworkInfo.State currentNetworkState(Context paramContext) {
		NetworkInfo.State localNetworkState = NetworkInfo.State.UNKNOWN;
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
				.getSystemService("connectivity");
		NetworkInfo localNetworkInfo = localConnectivityManager
				.getActiveNetworkInfo();
		if (localNetworkInfo != null) {
			localNetworkState = localNetworkInfo.getState();
		}
		return localNetworkState;
	}

	/**
	 * Maps only CONNECTED to "available"; every other state, including CONNECTING and UNKNOWN,
	 * yields "unavailable".
	 */
	private String describeState(NetworkInfo.State paramState) {
		String str = "unavailable";
		switch (paramState) {
		default:
			break;
		case CONNECTED:
			str = "available";
			break;
		}
		return str;
	}


	/**
	 * Acts only when the intent carries update=true, and reuses that same intent: bundleID becomes
	 * a category, the token extra is "<bundleID>_a_<token>", and the target becomes
	 * APPPushReceiver inside that package. For example, bundleID "com.x" with token "abc" sends
	 * "com.x_a_abc".
	 */
	private void forwardTokenToReceiver(Intent paramIntent) {
		if (paramIntent != null) {
			if (paramIntent.getBooleanExtra("update", false)) {
				String str = paramIntent.getStringExtra("bundleID");
				paramIntent.addCategory(str);
				paramIntent.putExtra("token", str + "_a_" + this.token);

				paramIntent.setAction("com.tormerio.APlus.Token.Received.ACTION");
				paramIntent
						.setClassName(str,
								"com.tormerio.apps.framework.sub.APPPushReceiver");
				DebugLog.log(this.logTag, "send new token to receiver service");
				startService(paramIntent);
			}

		}
	}

	// Connects only while disconnected, and unless forced, only when no connect is already under way
	final synchronized void connectIfNeeded(boolean paramBoolean) {
		// prepare() runs on every call, before the state check; any exception is printed rather
		// than thrown, so the caller keeps running. The method is synchronized, so calls on one
		// service instance take turns.
		try {
			this.connector.prepare();
			// With paramBoolean true, a connect starts even while isConnecting() is true. With
			// false, it waits for that attempt to end.
			if (((ConnectionState.DISCONNECTED == this.networkClient
					.getState()) || (ConnectionState.UNKNOWN == this.networkClient
					.getState())) && ((paramBoolean) || (!this.networkClient.isConnecting())))
				this.networkClient.connect(buildSocketUrl(), this.connector);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each collaborator is created only while null, so repeated start commands reuse the existing
	 * ones. The analytics init still runs on every call.
	 */
	private void initComponents() {
		if (AppContext.context == null) {
			AppContext.context = getApplicationContext();
		}
		if (this.socket == null) {
			this.socket = new SocketTimer();
		}
		if (this.networkClient == null) {
			this.networkClient = new PushSocketClientImpl();
		}
		if (this.networkReceiver == null) {
			this.networkReceiver = new NetworkChangeReceiver(this);
		}
		// The token is not cleared by teardown, so it is read once per service instance.
		if (null == this.token) {
			this.token = new DeviceIdProvider()
					.getDeviceId(getApplicationContext());
		}
		if (this.connector == null) {
			this.connector = new Connector(this);
		}
		Analytics.getInstance().init(getApplicationContext());
	}

	private void registerNetworkReceiver() {
		// The flag stops repeated start commands from registering the receiver twice.
		if (!this.receiverRegistered) {
			try {
				this.receiverRegistered = true;
				IntentFilter localIntentFilter = new IntentFilter();
				localIntentFilter
						.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				registerReceiver(this.networkReceiver, localIntentFilter);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	/**
	 * Resets receiverRegistered and nulls every collaborator. A later onStartCommand then
	 * recreates them and registers again.
	 */
	private void teardown() {
		if (this.networkReceiver != null) {
			this.networkReceiver.release();
			unregisterReceiver(this.networkReceiver);
			this.networkReceiver = null;
			this.receiverRegistered = false;
		}
		if (this.networkClient != null) {
			this.networkClient.disconnect();
			this.networkClient = null;
		}
		if (this.socket != null) {
			this.socket.cancel();
			this.socket = null;
		}
		this.connector = null;
	}

	private String buildSocketUrl() {
		String wsUrl = null;
		if (DebugLog.isDebug()) {
			wsUrl = "http://" + ConfigReader.getString("127.0.0.1:9000", "libAPlus", "StagingHost") + "/director/websocket/connect/";
		} else {
			wsUrl = "http://" + ConfigReader.getString("127.0.0.1:9000", "libAPlus", "Host") + "/director/websocket/connect/";
		}

		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(wsUrl);
		String id = getPackageName() + "_a_"
				+ this.token;
		localStringBuffer.append(id);
		localStringBuffer.append("/");
		Log.d(this.logTag, localStringBuffer.toString());
		return localStringBuffer.toString();
	}

	public void pingSocket() {
		this.socket.ping();
	}

	/**
	 * Does nothing unless the active network is CONNECTED and the timer exists. The flag is passed
	 * on to the scheduled ReconnectTask.
	 */
	void reconnectNow(boolean paramBoolean) {
		NetworkInfo.State localNetworkState = currentNetworkState(getApplicationContext());
		if (NetworkInfo.State.CONNECTED == localNetworkState) {
			DebugLog.log(this.logTag, "reconnect now, mark is " + paramBoolean);
			if (this.socket != null)
				this.socket.scheduleTask(new ReconnectTask(this, paramBoolean));
		}
	}

	/**
	 * Produces "; Network:available" or "; Network:unavailable".
	 */
	public String describeNetwork() {
		StringBuilder localStringBuilder = new StringBuilder();
		NetworkInfo.State networkState = NetworkInfo.State.UNKNOWN;
		ConnectivityManager localConnectivityManager = (ConnectivityManager) getSystemService("connectivity");
		NetworkInfo localNetworkInfo = localConnectivityManager
				.getActiveNetworkInfo();
		if (localNetworkInfo != null) {
			networkState = localNetworkInfo.getState();
		}
		localStringBuilder.append("; Network:"
				+ describeState(networkState));
		return localStringBuilder.toString();
	}

	/**
	 * Returning null means clients cannot bind; the service can only be started.
	 */
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		Log.d(this.logTag, "service oncreate entrance.....");
		this.receiverRegistered = false;
	}

	public void onDestroy() {
		Log.d(this.logTag, "Service destroy entrance.....");
		super.onDestroy();

		teardown();
	}

	/**
	 * initComponents must run first, because the receiver and client used by the next calls are
	 * created there. START_STICKY asks the system to recreate the service after it is killed. The
	 * intent may then be null, which forwardTokenToReceiver tolerates.
	 */
	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {

		Log.d(this.logTag, "Service start command entrance.....");
		initComponents();
		registerNetworkReceiver();
		forwardTokenToReceiver(paramIntent);
		// Passes true so that a connect already in progress does not block this one.
		if (this.networkClient.shouldReconnect())
			connectIfNeeded(true);
		return START_STICKY;

	}

	/**
	 * onTaskRemoved exists only from API level 14, hence the NewApi suppression.
	 */
	@SuppressLint({ "NewApi" })
	public void onTaskRemoved(Intent paramIntent) {
		Log.d(this.logTag, "Service task removed entrance.....");
		super.onTaskRemoved(paramIntent);
		teardown();
	}
}
