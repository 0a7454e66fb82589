/*
 * Plain holder for a splash entry: id, link and image reference as strings, with getters and
 * setters. Unlike Advertise, it has no toString override, so logging it prints the default Object
 * form.
 */
package com.code.model;

public class Splash
{
    private String wb_splash_id;

    private String wb_splash_link;

    private String wb_splash_image;

    public String getWb_splash_id ()
    {
        return wb_splash_id;
    }

    public void setWb_splash_id (String wb_splash_id)
    {
        this.wb_splash_id = wb_splash_id;
    }

    public String getWb_splash_link ()
    {
        return wb_splash_link;
    }

    public void setWb_splash_link (String wb_splash_link)
    {
        this.wb_splash_link = wb_splash_link;
    }

    public String getWb_splash_image ()
    {
        return wb_splash_image;
    }

    public void setWb_splash_image (String wb_splash_image)
    {
        this.wb_splash_image = wb_splash_image;
    }
}
