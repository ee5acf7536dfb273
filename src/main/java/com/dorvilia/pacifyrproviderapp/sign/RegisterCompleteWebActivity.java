package com.dorvilia.pacifyrproviderapp.sign;

import com.dorvilia.pacifyrproviderapp.activity.TermsOfUseActivity;

/**
 * The web page on which a provider finishes a server-side form: the registration page
 * (DorviliaNewRegisterCompleteActivity, URL from Constants.RegisterURL) and the resource upload
 * page (DorviliaDashboardActivity, URL from resources/requests/form). Both pass the URL in
 * "spurl" and the title in "title", which TermsOfUseActivity loads and shows.
 */
public class RegisterCompleteWebActivity extends TermsOfUseActivity {
}
