package cn.lansatec.jni;

public class FaceParam {
	public int maxFaceNumPerImg;
	public int globleDetFreq;
	public int minSize; //face min size
	public int maxSize; //face max size
	public int nCpuCores; //the number of cpu cores to use
	public int perfmonLevel;
	public int bCollectFrmsLiving; //whether to collect frames for living detection
	public float minTrackedKeyptScore;
	/**
	 * minLivingBrightness is the only field given a non-zero default. Every other numeric field
	 * starts at 0, and imgSavePath starts as null.
	 */
	public float minLivingBrightness = 0.4f;
	public int roiX;
	public int roiY;
	public int roiWidth;
	public int roiHeight;
	public int imageMode;
	public int nMissAllowed;
	public int bSaveImg; //save image or not
	public String imgSavePath; //save path
}
