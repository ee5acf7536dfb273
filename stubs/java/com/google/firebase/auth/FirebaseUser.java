// Stand-in for Firebase Auth's FirebaseUser: the signed-in user handed back by AuthResult.getUser().
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
