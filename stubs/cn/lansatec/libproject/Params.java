// Stand-in for the face-liveness module cn.lansatec.libproject, which no registry serves: the
// settings the app hands to Bulider. The module's licence is not held here (none is made).
package cn.lansatec.libproject;

public class Params {
    /** The module's licence; none is held. */
    public static String licence = "";
    /** How many liveness actions to ask for. */
    public static int liveCount = 2;
    /** Action or silent liveness level. */
    public static int liveLevel = 0;
}
