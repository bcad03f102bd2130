package com.fenrorel.linklevel.entities;

/**
 * Body of the file backup command; the gateway backs up with its own settings, so no fields are sent.
 */
public class FileBackUpInfo {
}
