package cn.lansatec.jni;

/**
 * Plain field holder with no logic; keypoint coordinates are split into separate x and y arrays.
 */
public class FaceLiving {
	public int code;
	public byte[] alignedData;
	public int alignedW;
	public int alignedH;
	public int nChannels;
	public float roll, yaw, pitch;// Face Pose
	public int nkeypt;// No. keypoints
	public float[] keypt_x, keypt_y; // Keypoints
    public float keyptScore; // Overall Keypoints Score
    public int iAction;
}
