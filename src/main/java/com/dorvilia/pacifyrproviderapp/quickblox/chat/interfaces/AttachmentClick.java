package com.dorvilia.pacifyrproviderapp.quickblox.chat.interfaces;

/**
 * Choice made in the attach sheet: 0 camera, 1 gallery, 2 file, -1 dismissed.
 */
public interface AttachmentClick {
    void onClick(int which);
}
