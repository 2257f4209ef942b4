package com.evvonex.gamingtools;

import java.io.Serializable;
import java.util.List;

/**
 * What a boost or result screen is handed: a title, a content line and the items.
 */
public class CompleteObj implements Serializable {

    private String title;
    private String content;
    private List<AppData> processData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AppData> getProcessData() {
        return processData;
    }

    public void setProcessData(List<AppData> processData) {
        this.processData = processData;
    }
}
