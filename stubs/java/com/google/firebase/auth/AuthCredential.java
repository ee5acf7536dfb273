// Stand-in for Firebase Auth's AuthCredential: the type signInWithCredential takes.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }
}
