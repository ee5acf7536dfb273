// Stand-in for Firebase Auth's FirebaseAuth (phone sign-in only): signInWithCredential succeeds
// only when the credential's code is the one PhoneAuthProvider sent for its verification id; a
// code is good for one sign-in. Otherwise the task fails with FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        PhoneAuthCredential phone = credential instanceof PhoneAuthCredential ? (PhoneAuthCredential) credential : null;
        String sent = phone == null || phone.verificationId == null ? null : PhoneAuthProvider.SENT_CODES.get(phone.verificationId);
        if (sent != null && sent.equals(phone.getSmsCode()) && PhoneAuthProvider.SENT_CODES.remove(phone.verificationId, sent)) {
            source.setResult(new AuthResult(new FirebaseUser()));
        } else {
            source.setException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        return source.getTask();
    }
}
