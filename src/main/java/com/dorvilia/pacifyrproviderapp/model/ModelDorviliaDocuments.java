/*
 * Plain holder with no Gson annotations, filled field by field through setters. Nothing here links
 * the fields: setting the Uri does not set the file, name or type, and no value is checked.
 */
package com.dorvilia.pacifyrproviderapp.model;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * A document picked for upload (image or pdf): the local file and Uri, its name (the server's file
 * name once uploaded) and its flags.
 */
public class ModelDorviliaDocuments {

    private File file;
    private Uri uri;
    /**
     * There is a getter but no setter, so within this class the bitmap stays null.
     */
    private Bitmap bitmap;
    private String fileName;
    /**
     * filePath, insuranceFile and pdfFile can only be set here; none of them has a getter.
     */
    private String filePath;
    private String fileType;
    /**
     * Stays false until setUploaded(true) is called.
     */
    private boolean uploaded;
    private boolean insuranceFile;
    private boolean pdfFile;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setInsuranceFile(boolean insuranceFile) {
        this.insuranceFile = insuranceFile;
    }

    public void setPdfFile(boolean pdfFile) {
        this.pdfFile = pdfFile;
    }
}
