/*
 * Holds one image task's index, path, image name, method code and file id behind plain getters and
 * setters. Its toString builds a readable summary that turns the method code into a label.
 */
package alvodor;

public final class ImageTaskInfo {
    private long index;
    private String path;
    private String imageName;
    /**
     * Method code: toString gives labels for 1 to 7, and any other value, including the default 0,
     * yields "Error".
     */
    private int method;
    private int fileId;

    // --- Bean ---

    public final int getFileId() {
        return this.fileId;
    }

    public final void setFileId(int id) {
        this.fileId = id;
    }

    public final int getMethod() {
        return this.method;
    }

    public final void setMethod(int methodId) {
        this.method = methodId;
    }

    public final long getIndex() {
        return this.index;
    }

    public final void setIndex(long idx) {
        this.index = idx;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String p) {
        this.path = p;
    }

    public final String getImageName() {
        return this.imageName;
    }

    public final void setImageName(String name) {
        this.imageName = name;
    }

    // --- Display ---

    @Override
    public final String toString() {
        // No separator comes before "Img name:", so path "/d" and name "x" give "path:/dImg name:
        // x". The index is left out of the summary.
        String desc = "File id:" + this.fileId + ", path:" + this.path + "Img name: " + this.imageName + ", Method: ";
        switch (this.method) {
            case 1:
                desc += "generateFullImageFileSystem";
                break;
            case 2:
                desc += "mountFullImageFromFileSystem";
                break;
            case 3:
                desc += "generatePartlyImageFileSystem";
                break;
            case 4:
                desc += "mountPartlyImageFromFileSystem";
                break;
            case 5:
                desc += "createNoImageReadOnlyFromFileSystem";
                break;
            case 6:
                desc += "createNoImageFullAccessFromFileSystem";
                break;
            case 7:
                desc += "mountCDImage";
                break;
            default:
                desc += "Error";
                break;
        }
        return desc;
    }
}
