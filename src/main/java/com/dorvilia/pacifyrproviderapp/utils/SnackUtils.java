/*
 * Shows one chat notification at a time as a snackbar pinned to the top of the screen, which fades
 * in and out, shows a sender name and a message text, and opens the conversation screen when
 * tapped. The static snackbar field holds the last one built, so each call dismisses a visible one
 * before making its own. The static context field is kept so the tap handler can start the
 * activity after the call returns.
 */
package com.dorvilia.pacifyrproviderapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationActivity;

public class SnackUtils {
    /**
     * The tap listener reads this field, not the caller's parameter, so a tap uses the context
     * from the most recent show call.
     */
    private static Context snackBarContext;
    private static Snackbar snackBar;

    public static void show(View sibview, String res, Context context, LayoutInflater inflater,String conversation_sid) {
        snackBarContext = context;

        // Dismissing first means at most one of these snackbars is on screen.
        if (snackBar != null && snackBar.isShown()) {
            snackBar.dismiss();
        }
        // Built with empty text because the inflated custom view carries the name and message.
        snackBar = Snackbar.make(sibview, "", Snackbar.LENGTH_LONG);

        View customSnackView = inflater.inflate(R.layout.custom_snackbar_view, null);

        // A transparent background and zero padding on the snackbar layout let the custom view set
        // the whole look.
        snackBar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbar_view = (Snackbar.SnackbarLayout) snackBar.getView();

        snackbar_view.setPadding(0, 0, 0, 0);
        TextView snackBarMessage = (TextView) customSnackView.findViewById(R.id.TextView_snackBarMessage);
        TextView snackBarName = (TextView) customSnackView.findViewById(R.id.TextView_snackBarName);
        LinearLayout LinearLayout_container = (LinearLayout) customSnackView.findViewById(R.id.LinearLayout_container);

        // Text has the form "name:message"
        String textParts[] = res.split(":", 2);

        // The text is split at its first colon only. For example, "Ann:see you:5pm" shows name "Ann" and
        // message "see you:5pm". With no colon, the whole text becomes the name and the message keeps
        // its layout text.
        if (textParts[0] != null)
            snackBarName.setText("" + textParts[0]);
        if (textParts.length > 1 && textParts[1] != null)
            snackBarMessage.setText("" + textParts[1]);

        // Index 0 puts the custom view ahead of the snackbar's own children.
        snackbar_view.addView(customSnackView, 0);

        View snackbarView = snackBar.getView();
        // Top gravity on the layout params moves the bar from its usual bottom edge to the top.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        params.gravity = Gravity.TOP;
        snackbarView.setLayoutParams(params);

        // Fade in and fade out animation.
        snackBar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);

        // On click
        LinearLayout_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextIntent = new Intent(snackBarContext, TwilioConversationActivity.class);
                nextIntent.putExtra("conversation_sid", conversation_sid);
                // This flag is needed when the context used to start the activity is not an
                // Activity.
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                snackBarContext.startActivity(nextIntent);
            }
        });

        snackBar.show();

    }
}
