// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: a malformed phone number
// or a wrong/unknown verification code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
