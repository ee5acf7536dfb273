package com.dorvilia.pacifyrproviderapp.utility;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.event.BusProvider;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.quickblox.App;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import java.util.Collection;

/**
 * Root of the app's fragments. While resumed it is registered on the otto bus, so NotifyEvents
 * reach onNotifyEvent. The progress and status helpers act on the hosting DorviliaActivity's
 * HUDs; hud_status2 is the fragment's own second popup.
 */
public class BaseFragment extends Fragment {

    public KProgressHUD hud_status2;

    /**
     * Otto only finds handlers declared on the registered object's own class. A subclass whose
     * onNotifyEvent carries no otto @Subscribe gets its NotifyEvents through this forwarder.
     */
    private final Object notifyForwarder = new Object() {
        @Subscribe
        public void onNotifyEvent(NotifyEvent event) {
            BaseFragment.this.onNotifyEvent(event);
        }
    };
    private boolean forwarding;

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        forwarding = !declaresOttoNotifyHandler();
        if (forwarding) {
            BusProvider.getInstance().register(notifyForwarder);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        if (forwarding) {
            BusProvider.getInstance().unregister(notifyForwarder);
        }
    }

    private boolean declaresOttoNotifyHandler() {
        try {
            return getClass().getDeclaredMethod("onNotifyEvent", NotifyEvent.class).isAnnotationPresent(Subscribe.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** Hook: refresh the screen after a NotifyEvent. */
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {
    }

    /** Hook: fill the views from the cached models. */
    public void onSetValues(View view) throws Exception {
    }

    private DorviliaActivity host() {
        return getActivity() instanceof DorviliaActivity ? (DorviliaActivity) getActivity() : null;
    }

    public PrefManager getPrefManager() {
        return PrefManager.getInstance(getContext() != null ? getContext() : App.getInstance());
    }

    public String getAccessToken() {
        return getPrefManager().getAccessToken();
    }

    public String getUserID() {
        return getPrefManager().getUserID();
    }

    /** GET user/profile/{userid} with the stored access token; the caller's callback gets the profile. */
    public void userDetailWeb(String userid, AjaxCallback<JSONObject> callback) {
        String access = getAccessToken();
        if (!isValid(access) || getContext() == null) {
            return;
        }
        callback.header("AccessToken", access);
        new AQuery(getContext()).ajax(UtilityNetworkService.GLOBAL_URL + "user/profile/" + userid, JSONObject.class, callback);
    }

    public void postEventOnMainThread(final Object event) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(event);
            }
        });
    }

    // ----------------------- the host's HUDs and alerts ------------------------

    public void setLoading() {
        if (host() != null) host().setLoading();
    }

    public void showProgress() {
        if (host() != null) host().showProgress();
    }

    public void hideProgress() {
        if (host() != null) host().hideProgress();
    }

    public void setStatus(String message, int colorRes) {
        if (host() != null) host().setStatus(message, colorRes);
    }

    public void showStatus() {
        if (host() != null) host().showStatus();
    }

    public void hideStatus() {
        if (host() != null) host().hideStatus();
    }

    public void errorStatus() {
        if (host() != null) host().errorStatus();
    }

    public void showIOSDialogOK(String head, String info, String ok) {
        if (host() != null) host().showIOSDialogOK(head, info, ok);
    }

    public void setAlertStatusInWhite(String title, String desc, String yes, String no, View.OnClickListener okClick) {
        if (host() != null) host().setAlertStatusInWhite(title, desc, yes, no, okClick);
    }

    public void showStatus2() {
        try {
            if (hud_status2 != null) hud_status2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Closes this fragment's second popup and the host's (the white two-button alerts). */
    public void hideStatus2() {
        if (hud_status2 != null && hud_status2.isShowing()) hud_status2.dismiss();
        if (host() != null) host().hideStatus2();
    }

    // ----------------------- text and validation ------------------------

    public String defString(String value) {
        return isValid(value) ? value : "";
    }

    public void defSetText(TextView textView, String text) {
        Utility.defSetText(textView, text, "");
    }

    public void defSetText(TextView textView, String text, String defaultText) {
        Utility.defSetText(textView, text, defaultText);
    }

    /** Not null and not blank. */
    public Boolean isValid(String value) {
        return Utility.isValid(value);
    }

    /** Not null. */
    public Boolean isValid(Object value) {
        return value != null;
    }

    /** Not null and not empty. */
    public Boolean isValid(Collection<?> list) {
        return Utility.isValid(list);
    }

    public Boolean isValid(Object[] array) {
        return Utility.isValid(array);
    }

    public Boolean isValid(CharSequence value) {
        return value != null && isValid(value.toString());
    }

    public Boolean isValid(int value) {
        return value > 0;
    }

    public Boolean isValid(long value) {
        return value > 0;
    }

    public Boolean isValid(boolean value) {
        return value;
    }

    /** As isValid(value); when invalid the host shows the message. */
    public Boolean isValid(Object value, String message) {
        boolean valid = value instanceof String ? isValid((String) value) : value != null;
        if (!valid && host() != null) host().isValid(false, message);
        return valid;
    }

    public boolean isValidSize(Collection<?> list) {
        return Utility.isValid(list);
    }

    /** Non-blank text containing "http". */
    public Boolean isValidhtml(String value) {
        return isValid(value) && value.contains("http");
    }
}
