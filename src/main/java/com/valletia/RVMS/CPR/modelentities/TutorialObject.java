package com.valletia.RVMS.CPR.modelentities;

/**
 * Entry of the tutorials list. document is a URL or "No Document"; video_link is a URL or "".
 */
public class TutorialObject {
    private String tutorial_name;
    private String document;
    private String video_link;

    public String getTutorial_name() {
        return tutorial_name;
    }

    public String getDocument() {
        return document;
    }

    public String getVideo_link() {
        return video_link;
    }
}
