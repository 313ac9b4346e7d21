/*
 * Holds one path string set through setPath; no getter is provided.
 */
package app;

public class PathHolder {

    private String path;

    public void setPath(String path){

        this.path = path;
    }
}
