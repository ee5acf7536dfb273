package com.twilio.ipmessaging;

import android.content.Context;

import com.twilio.common.TwilioAccessManager;
import com.twilio.ipmessaging.impl.TwilioIPMessagingSDKImpl;

/**
 * TwilioIPMessagingSDK is the factory class for creating the Twilio IP
 * Messaging client object {@link TwilioIPMessagingClient} and be used to obtain
 * SDK information such as the SDK version.
 *
 */
public class TwilioIPMessagingSDK {

	/**
	 * Check whether the SDK has been initialized.
	 *
	 * @return true if the SDK has been initialized
	 */
	public static boolean isInitialized() {
		// Every method here is static and delegates to one shared TwilioIPMessagingSDKImpl
		// instance, so SDK state is process-wide rather than per caller.
		return TwilioIPMessagingSDKImpl.getInstance().isInitialized();
	}

	/**
	 * Initialize the Twilio IP Messaging SDK.
	 *
	 * @param context
	 *            The Android context
	 * @param listener
	 *            Receives the result of the initialization.
	 */
	@Deprecated
	public static void initializeSDK(Context context, Constants.InitListener listener) {
		// This deprecated path reports the outcome through InitListener. createClient is the
		// non-deprecated way to obtain a client.
		TwilioIPMessagingSDKImpl.getInstance().initialize(context, listener);
	}

	/**
	 * Create an IP Messaging client with the given token and
	 * {@link IPMessagingClientListener}.
	 *
	 * @param capabilityToken
	 *            The Twilio token.
	 * @param listener
	 *            The {@link IPMessagingClientListener} for IP Messaging client
	 * @return The Twilio IP Messaging client.
	 */
	@Deprecated
	public static TwilioIPMessagingClient createIPMessagingClientWithToken(String capabilityToken, IPMessagingClientListener listener) {
		// This deprecated factory takes a raw token string. The access-manager variants take the
		// token from a TwilioAccessManager instead.
		return TwilioIPMessagingSDKImpl.getInstance().createClientWithToken(capabilityToken, listener);
	}

	/**
	 * Create an IP Messaging client with a given access manager and
	 * {@link IPMessagingClientListener}.
	 *
	 * @param accessManager
	 *            The {@link TwilioAccessManager} providing the token.
	 * @param listener
	 *            The {@link IPMessagingClientListener} for IP Messaging client
	 * @return The Twilio IP Messaging client.
	 */
	@Deprecated
	public static TwilioIPMessagingClient createIPMessagingClientWithAccessManager(TwilioAccessManager accessManager, IPMessagingClientListener listener) {
		return TwilioIPMessagingSDKImpl.getInstance().createClientWithAccessManager(accessManager, listener);
	}
	
	/**
	 * Create an IP Messaging client with a given access manager, properties
	 * and callback listener.
	 *
	 * @param accessManager
	 *            The {@link TwilioAccessManager} providing the token.
	 * @param properties
	 * 			Set of properties.
	 * @param callbackListener
	 * 			Receives the IP Messaging client creation result.
	 * @return The Twilio IP Messaging client.
	 *
	 */
	public static TwilioIPMessagingClient createClient(TwilioAccessManager accessManager, TwilioIPMessagingClient.Properties properties, Constants.CallbackListener<TwilioIPMessagingClient> callbackListener) {
		// The client is returned directly, and the creation result is also delivered to
		// callbackListener. Callers should treat the callback as the signal of success or failure.
		return TwilioIPMessagingSDKImpl.getInstance().createClient(accessManager, properties, callbackListener);
	}

	/**
	 * Shuts down the TwilioIPMessagingSDK.
	 */
	public static void shutdown() {
		// Shutdown acts on the shared instance that every other method in this class uses.
		TwilioIPMessagingSDKImpl.getInstance().shutdown();
	}

	/**
	 * Retrieve the version of the Twilio IP Messaging SDK
	 *
	 * @return SDK version
	 */
	public static String getVersion() {
		return TwilioIPMessagingSDKImpl.getInstance().getVersion();
	}

	/**
	 * Sets the logging level for the Twilio IP Messaging SDK.
	 *
	 * @param level
	 * 		The log level to enable.
	 */
	public static void setLogLevel(int level) {
		// The level is set on the shared instance, so it applies to all clients in the process.
		TwilioIPMessagingSDKImpl.getInstance().setLogLevel(level);
	}
}
