/*
 * Holds app-wide settings as public static fields: ad unit ids, folder names, the input list file
 * name, intent extra keys, other apps' package names and the output video height. None of the
 * fields are final, so any code in the app can reassign them.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

//=======================Operations constants=================

//App Ads ids
public class AppConstants {
    //Admob ad unit Id
    public static String adUnitInterstitialPlay = "ca-app-pub-0000000000000000/0000000001";
    public static String adUnitInterstitialSave = "ca-app-pub-0000000000000000/0000000002";
    public static String adUnitBanner = "ca-app-pub-0000000000000000/0000000003";
    public static String adUnitRewarded = "ca-app-pub-0000000000000000/0000000004";
    //=========================ASSETS FOLDER NAME=======================
    //Folder names
    public static String appFolderName =  "/PhotoSlideshowWithMusic";
    public static String imagesFolderName = "/.Images";
    public static String imagesTmpFolderName = "/.ImagesTMP";
    public static String framesFolderName = "/.Frames";
    public static String videoTmpFolderName = "/.VideoTMP";
    public static String effectsFolderName = "/.Effects";
    //Save folder
    public static String myVideosFolderName = "/MyVideos";
    //All images list file name
    public static String inputListFileName = "in.txt";
    //Extra constants
    public static String watermarkImageName = "IMG.png";
    public static String pathNewExtraKey = "path_new";
    public static String pathListMergeVideoExtraKey = "path_list_merge_video";
    public static String multiSelectExtraKey = "mergectivity";
    public static String facebookPackage = "com.facebook.katana";
    public static String instagramPackage = "com.instagram.android";
    public static String youtubePackage = "com.google.android.youtube";
    /**
     * Package-private; VideoMakerActivity passes it as the target height to both slide-building
     * FfmpegCommands calls.
     */
    static int outputHeight = 720;
    public static String websiteUrl = "https://developer.example/";
}
