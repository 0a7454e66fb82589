/*
 * Same shape as Advertise: an advertisement's id, link and image reference as strings, with
 * accessors and a toString for logging.
 */
package com.code.model;

public class ImageViewAdd {

    private String wb_advertise_id;

    private String wb_advertise_link;

    private String wb_advertise_image;

    public String getWb_advertise_id ()
    {
        return wb_advertise_id;
    }

    public void setWb_advertise_id (String wb_advertise_id)
    {
        this.wb_advertise_id = wb_advertise_id;
    }

    public String getWb_advertise_link ()
    {
        return wb_advertise_link;
    }

    public void setWb_advertise_link (String wb_advertise_link)
    {
        this.wb_advertise_link = wb_advertise_link;
    }

    public String getWb_advertise_image ()
    {
        return wb_advertise_image;
    }

    public void setWb_advertise_image (String wb_advertise_image)
    {
        this.wb_advertise_image = wb_advertise_image;
    }

    @Override
    public String toString()
    {
        // Labels its output ClassPojo, so by prefix alone its log lines cannot be told apart from
        // those of Advertise.
        return "ClassPojo [wb_advertise_id = "+wb_advertise_id+", wb_advertise_link = "+wb_advertise_link+", wb_advertise_image = "+wb_advertise_image+"]";
    }
}
