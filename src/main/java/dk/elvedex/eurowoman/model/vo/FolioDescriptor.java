package dk.elvedex.eurowoman.model.vo;

import dk.elvedex.eurowoman.foliomodel.TargetDimension;

import java.util.Date;

/**
 * One entry of the publisher's catalogue: a rendition of an issue. Renditions of one issue share
 * the issue id; a stage folio also has a subpath.
 */
public class FolioDescriptor {
    public String id;
    public String issueId;
    public String subpath;
    public int version;
    public String title;
    public String description;
    public Date date;
    public TargetDimension targetDimensions;
    public String orientation;
    public String archiveUrl;
    public String previewUrl;
}
