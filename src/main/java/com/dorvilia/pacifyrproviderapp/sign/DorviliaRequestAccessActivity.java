package com.dorvilia.pacifyrproviderapp.sign;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvilia.pacifyrproviderapp.model.ModelDorviliaDocuments;
import com.melvavia.model.dorvilia.ModelSpecialistRegister;

import java.util.ArrayList;

/**
 * Owner of the static lists shared by the document screens: UploadActivity fills the document
 * list that its flags in AccountEditActivity pick, and AccountEditActivity,
 * AddDorviliaEducationActivity and DorviliaTermsPolicyActivity read and reset them. specialList
 * is the list RequestSpecialistAdapter shows. Nothing in the app starts this activity, so it has
 * no screen of its own and closes at once.
 */
public class DorviliaRequestAccessActivity extends AppCompatActivity {

    public static ArrayList<ModelDorviliaDocuments> documentFileList = new ArrayList<>();
    public static ArrayList<ModelDorviliaDocuments> documentFileListEducation = new ArrayList<>();
    public static ArrayList<ModelDorviliaDocuments> documentFileListLicense = new ArrayList<>();
    public static ArrayList<ModelDorviliaDocuments> documentFileListCertCertificate = new ArrayList<>();
    public static ArrayList<ModelDorviliaDocuments> documentFileListAddCertfication = new ArrayList<>();
    public static ArrayList<ModelDorviliaDocuments> documentInsuranceList = new ArrayList<>();
    public static ArrayList<ModelSpecialistRegister> specialList = new ArrayList<>();

    /**
     * The list as an array in the same order, or null for a null list.
     */
    public static String[] getStringArray(ArrayList<String> list) {
        return list == null ? null : list.toArray(new String[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
