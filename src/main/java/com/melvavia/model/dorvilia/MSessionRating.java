/*
 * One rating record, which Gson fills from a session's ratings or which callers fill through
 * setters before it is sent. The comments list is the only field with two views: getCommentList
 * returns the stored list, getComment joins it into one text, and setComment replaces it with a
 * one-element list, so a text set and read back comes out unchanged, while a list of several items
 * read as text gains separators.
 */
package com.melvavia.model.dorvilia;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A rating of a session by its customer or provider (type "customer"/"dorvilia"; "sessionRatings"
 * of a session) and the body of POST rating/dorvilia/session and rating/customer/session. The
 * comments are one list: getComment gives them as one text, setComment stores one text.
 * Serializable because MSessionDetailRoot is.
 */
public class MSessionRating implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * rating and effectiveness are kept as text exactly as sent or received; nothing here parses
     * them as numbers.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("effectiveness")
    @Expose
    private String effectiveness;
    @SerializedName("comments")
    @Expose
    private ArrayList<String> comments;
    @SerializedName("beforeSessionEmotionId")
    @Expose
    private String beforeSessionEmotionId;
    @SerializedName("afterSessionEmotionId")
    @Expose
    private String afterSessionEmotionId;
    @SerializedName("prescription")
    @Expose
    private String prescription;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getEffectiveness() {
        return effectiveness;
    }

    public void setEffectiveness(String effectiveness) {
        this.effectiveness = effectiveness;
    }

    public ArrayList<String> getCommentList() {
        return comments;
    }

    public void setComments(ArrayList<String> comments) {
        this.comments = comments;
    }

    /**
     * Joins with a comma and a space, for example ["calm", "helpful"] gives "calm, helpful"; an
     * empty list gives an empty text and a null list gives null.
     */
    public String getComment() {
        return comments == null ? null : TextUtils.join(", ", comments);
    }

    /**
     * Discards any earlier list, including one given to setComments; a null comment makes a list
     * holding one null, which getComment then joins as "null".
     */
    public void setComment(String comment) {
        comments = new ArrayList<>();
        comments.add(comment);
    }

    public String getBeforeSessionEmotionId() {
        return beforeSessionEmotionId;
    }

    public void setBeforeSessionEmotionId(String beforeSessionEmotionId) {
        this.beforeSessionEmotionId = beforeSessionEmotionId;
    }

    public String getAfterSessionEmotionId() {
        return afterSessionEmotionId;
    }

    public void setAfterSessionEmotionId(String afterSessionEmotionId) {
        this.afterSessionEmotionId = afterSessionEmotionId;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
