/*
 * Callback contract for an availability check, with six outcomes: available, not available with a
 * number, a pacifyer alert, a plain alert, an exception, or an error message.
 */
package com.dorvilia.pacifyrproviderapp.model.interfaces;

import com.melvavia.model.dorvilia.MUser;
import com.melvavia.model.dorvilia.ModelUserProfile;

public interface AvailableMinuteListner {
    void onAvailable(ModelUserProfile user_profile, MUser dto, boolean isFreeUser);
    void onNotAvailable(long number);
    void onPacifyerAlert(long l, ModelUserProfile model_user_profile, MUser hmodelUser_profile, boolean isFreeUser);
    void onAlert(long number, MUser dto, boolean isFreeUser);
    void onException(Exception e);
    void onError(String message);
}
