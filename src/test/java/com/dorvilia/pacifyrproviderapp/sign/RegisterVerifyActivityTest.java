/*
 * Tests the SMS-code sign-up. SignUpActivity takes a number and opens RegisterVerifyActivity,
 * which either opens the provider sign-up form after verification or refuses a number that is
 * already registered. field reads the verify screen's private state by reflection: verify waits
 * for mVerificationId, and autoVerify calls the stored mCallbacks to act out instant verification.
 * TestSupport.sentCode supplies the code the screen should accept.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.goodiebag.pinview.Pinview;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The phone sign-up with an SMS code (SignUpActivity, RegisterVerifyActivity). Nothing in
 * the app starts SignUpActivity, so the tests start it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterVerifyActivityTest {

    private static Object field(Object o, String name) {
        try {
            // Fields are looked up on RegisterVerifyActivity itself, so only fields it declares
            // can be read. Reflection failures become an unchecked IllegalStateException.
            Field f = RegisterVerifyActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RegisterVerifyActivity verify(String number) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.phone_cedit)).setText(number);
        signUp.findViewById(R.id.request_rlay).performClick();
        RegisterVerifyActivity verify = next(signUp, RegisterVerifyActivity.class);
        // Waiting until mVerificationId is non-null keeps the later steps, which use it, from
        // running before it exists.
        waitFor(() -> field(verify, "mVerificationId") != null);
        return verify;
    }

    /** Firebase's instant verification: it hands the app a credential without a typed code. */
    private static void autoVerify(RegisterVerifyActivity verify) {
        ((PhoneAuthProvider.OnVerificationStateChangedCallbacks) field(verify, "mCallbacks")).onVerificationCompleted(
                PhoneAuthProvider.getCredential((String) field(verify, "mVerificationId"), TestSupport.sentCode()));
    }

    @Test
    public void rightCodeOpensTheSignUpForm() {
        RegisterVerifyActivity verify = verify("5550160");
        // The progress dialog must be gone by now, or it would cover the code field.
        assertFalse("the progress no longer covers the code field", ShadowDialog.getLatestDialog().isShowing());
        ((Pinview) verify.findViewById(R.id.pinview)).setValue(TestSupport.sentCode());
        verify.findViewById(R.id.create_account_rlay).performClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(DorviliaNewRegisterActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidNumberAndWrongCodeGoNowhere() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        EditText phone = signUp.findViewById(R.id.phone_cedit);
        phone.setText("12");
        signUp.findViewById(R.id.request_rlay).performClick();
        // A two-digit number is rejected on the field itself, and no screen opens.
        assertEquals("Please enter a valid mobile number", String.valueOf(phone.getError()));
        assertNull(shadowOf(signUp).peekNextStartedActivity());

        RegisterVerifyActivity verify = verify("5550161");
        ((Pinview) verify.findViewById(R.id.pinview)).setValue("000000".equals(TestSupport.sentCode()) ? "111111" : "000000");
        verify.findViewById(R.id.create_account_rlay).performClick();
        waitFor(() -> true);
        // Advancing the main looper by two seconds runs delayed posts, so a late navigation would
        // show up before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(verify).peekNextStartedActivity());
    }

    @Test
    public void autoVerifiedNumberIsCheckedWithTheServer() {
        RegisterVerifyActivity registered = verify(TestSupport.PROVIDER_NUMBER);
        autoVerify(registered);
        // A registered number is answered with a dialog, and the screen stays where it is.
        waitFor(() -> DorviliaNewRegisterActivityTest.dialogShows("Your mobile number is already registered"));
        assertNull(shadowOf(registered).peekNextStartedActivity());

        RegisterVerifyActivity fresh = verify("5550162");
        autoVerify(fresh);
        waitFor(() -> shadowOf(fresh).peekNextStartedActivity() != null);
        // An unknown number shows this toast and then moves on to the provider sign-up form.
        assertEquals("Mobile number not registered", ShadowToast.getTextOfLatestToast());
        assertEquals(DorviliaNewRegisterActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
    }
}
