/*
 * Presenter behind the student entry screen. It loads the student's base info and audit state
 * through StudentApi, submits or cancels the enrolment audit, and builds crop intents for the
 * student photo. getBaseInfo must complete first, because it caches studentBaseInfo and the
 * dictionary lookups return null until it has. Server callbacks report back through mView, and
 * each callback checks mView for null before using it. The two crop-intent builders share
 * imageFileName, imageDirPath and cropOutputUri, so each call replaces the file the previous call
 * prepared.
 */
package studentregistration;

import app.api.StudentApi;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import cn.lansatec.libproject.util.DisplayUtil;

import com.qx.student.activity.contract.RegisteredStudentContract;
import com.qx.student.bean.AuditStatusBean;
import com.qx.student.bean.CommonInfoBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.StudentBaseInfoBean;
import com.qx.student.bean.SubmitAuditParams;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

/**
 * describe : 学生录入
 */
public class RegisteredStudentPresenter extends RegisteredStudentContract.Presenter {

    /**
     * Each crop-intent builder sets these to the newly generated file name and the cache folder
     * that holds it. Both stay null until one of the builders runs.
     */
    public String imageFileName;
    public String imageDirPath;


    /**
     * Uri of the empty file a crop intent writes into, kept after the intent is built. The
     * intent's output extra points at the same file.
     */
    public Uri cropOutputUri;

    /**
     * First record cached by getBaseInfo. Every dictionary lookup below returns null while this is
     * null.
     */
    public StudentBaseInfoBean studentBaseInfo;

    /**
     * Last audit state parsed by getSignVerified.
     */
    public AuditStatusBean auditStatus;


    /**
     * 生成照片名字
     */
    public String generateImageName() {

        Random random = new Random();
        int i = random.nextInt(999999999);
        // The long and the int are added before any text is appended, so the name is one number: a
        // time of 1000 plus a random value of 5 gives 1005.jpg, not 10005.jpg.
        String imgName = System.currentTimeMillis() + i + ".jpg";

        return imgName;
    }


    @Override
    public void getBaseInfo(String sessionId) {

        StudentApi.queryBaseInfo(sessionId, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean bean) {
                // A failed response leaves studentBaseInfo unchanged and tells the view nothing.
                if (!bean.isSuccess()) {
                    return;
                }
                try {
                    List<StudentBaseInfoBean> list = bean.getArrayData(StudentBaseInfoBean.class);
                    if (ListUtils.isNotEmpty(list)) {

                        // Only the first record is kept; any further entries in the array are
                        // ignored.
                        studentBaseInfo = list.get(0);
                        if (studentBaseInfo != null) {
                            if (mView != null) {
                                mView.returnBaseInfo(studentBaseInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, so the view gets no callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });

    }


    @Override
    public void getSignVerified(String sessionId, String code, String studentId) {

        StudentApi.getSignVerified(sessionId, code, studentId, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean bean) {

                // The loading indicator is stopped before the success check, so it also closes on
                // failure replies; onError does the same.
                if (mView != null) {
                    mView.stopLoading();
                }

                if (!bean.isSuccess()) {
                    return;
                }

                try {
                    // The result is stored even when it is null, but only a non-null result is
                    // passed to the view.
                    auditStatus = bean.getObjectData(AuditStatusBean.class);
                    if (auditStatus != null) {
                        if (mView != null) {
                            mView.returnSignVerified(auditStatus);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

                if (mView != null) {
                    mView.stopLoading();
                }
            }
        });
    }


    /**
     * 取消预报名
     */
    @Override
    public void cancelAudit(String sessionId, int status) {
        // The city code comes from the cached city preference, and the status argument is passed
        // through unchanged.
        StudentApi.changeSignStatus(sessionId, status, AppPreferences.getCachedCity(mContext).getCode(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean bean) {
                // The server message is shown whether or not the change succeeded, and the view
                // reloads after both a reply and a network error.
                String msg = bean.getMsg();
                if (AppUtils.isNotBlank(msg)) {
                    ToastUtils.show(msg);
                }
                if (mView != null) {
                    mView.refreshData();
                }
            }

            @Override
            public void onError() {
                if (mView != null) {
                    mView.refreshData();
                }
            }
        });
    }

    @Override
    public void submitAudit(SubmitAuditParams params) {
        StudentApi.signSchoolRoll(
                params.idtype,
                params.address,
                params.nationality,
                params.phone,
                params.studentname,
                params.studenttype,
                params.idcard,
                params.sex,
                params.photo,
                params.idphoto,
                params.schoolcode,
                params.drivecartype,
                params.createTime,
                params.sid,
                params.cityCode,
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void callback(NetBaseBean bean) {
                        // Unlike cancelAudit, this shows the message only when the submission
                        // failed; the view refreshes in every case.
                        String msg = bean.getMsg();
                        if (!bean.isSuccess()) {
                            if (AppUtils.isNotBlank(msg)) {
                                ToastUtils.showShort(msg);
                            }
                        }
                        if (mView != null) {
                            mView.refreshData();
                        }
                    }

                    @Override
                    public void onError() {
                        if (mView != null) {
                            mView.refreshData();
                        }
                    }
                });
    }

    /**
     * 根据字典表id找对应的实体类
     */
    public CommonInfoBean findCommonInfoByCode(int type, String id) {

        // Returns null when base info is not loaded, the id is blank, the type has no list or
        // nothing matches. With duplicate codes, the first entry in list order wins.
        if (studentBaseInfo == null) {
            return null;
        }

        if (AppUtils.isBlank(id)) {
            return null;
        }

        List<CommonInfoBean> list = getCurrentTypeList(type);
        if (ListUtils.isEmpty(list)) {
            return null;
        }

        for (CommonInfoBean item : list) {
            // Entries with a blank code are skipped.
            if (AppUtils.isNotBlank(item.code) && item.code.equals(id)) {
                return item;
            }
        }

        return null;
    }

    /**
     * 根据字典表中的描述找对应的实体类
     */
    public CommonInfoBean findCommonInfoByDesc(int type, String string) {

        // Follows the same rules as findCommonInfoByCode, but it matches the exact, case-sensitive
        // codedesc text.
        if (studentBaseInfo == null) {
            return null;
        }

        if (AppUtils.isBlank(string)) {
            return null;
        }

        List<CommonInfoBean> list = getCurrentTypeList(type);
        if (ListUtils.isEmpty(list)) {
            return null;
        }

        for (CommonInfoBean item : list) {

            if (AppUtils.isNotBlank(item.codedesc) && item.codedesc.equals(string)) {
                return item;
            }
        }

        return null;
    }

    /**
     * 根据类型返回对应的字典表
     */
    @Override
    public List<CommonInfoBean> getCurrentTypeList(int type) {

        if (studentBaseInfo == null) {
            return null;
        }

        List<CommonInfoBean> list;

        // Each type number selects one dictionary list from the base info; for example, 603 gives
        // nationality and 601 gives applyType. Any other number yields null. The list returned is
        // the field itself, so changing it changes studentBaseInfo.
        switch (type) {

            case 603:
                list = studentBaseInfo.nationality;
                break;

            case 605:
                list = studentBaseInfo.IDType;
                break;

            case 604:
                list = studentBaseInfo.sex;
                break;

            case 602:
                list = studentBaseInfo.carType;
                break;

            case 601:
                list = studentBaseInfo.applyType;
                break;

            default:
                list = null;
                break;
        }

        return list;
    }

    /**
     * 从相机中获取
     */
    @Override
    public Intent getCutCameraIntent(String dirPath, String fileName) {

        try {

            imageFileName = generateImageName();

            // The folder sits under the app's external cache directory and is created when
            // missing.
            imageDirPath = mContext.getExternalCacheDir() + File.separator + "/qx/student_image";

            File dirFile = new File(imageDirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // Any existing file with this name is deleted and an empty one is created, so the crop
            // target always starts empty. An IOException here makes the method return null.
            File desFile = new File(imageDirPath, imageFileName);
            if (desFile.exists()) {
                desFile.delete();
            }
            desFile.createNewFile();

            Intent intent = new Intent("com.android.camera.action.CROP");

            // The image to crop is the file at dirPath/fileName.
            File file = new File(dirPath, fileName);

            Uri sourceUri;
            // From Android N on, a file Uri cannot be handed to another app, so a FileProvider
            // content Uri is used together with a read grant. Older versions get a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sourceUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
            } else {
                sourceUri = Uri.fromFile(file);
            }

            Uri desUri = Uri.fromFile(desFile);


            cropOutputUri = desUri;

            // 剪切图片
            intent.putExtra("crop", true);
            // Requests a square crop scaled to 200 dp on each side, converted to pixels for this
            // screen.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", DisplayUtil.dip2px(mContext, 200));
            intent.putExtra("outputY", DisplayUtil.dip2px(mContext, 200));
            intent.putExtra("scale", true);
            // Setting return-data to false asks the cropper to write the result to the output Uri
            // instead of returning a bitmap in the result Intent.
            intent.putExtra("return-data", false);
            if (sourceUri != null) {
                intent.setDataAndType(sourceUri, "image/*");
            }
            if (desUri != null) {
                intent.putExtra("output", desUri);
            }
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;

        } catch (IOException e) {

            e.printStackTrace();
        }

        // Reached only after an IOException while preparing the destination file.
        return null;
    }

    /**
     * 从图库中获取
     */
    @Override
    public Intent getCutPhotoIntent(Uri uri) {

        try {

            // Follows the same steps as getCutCameraIntent, except that the source is the gallery
            // Uri passed in, used as is with no FileProvider conversion or read grant.
            imageFileName = generateImageName();

            Intent intent = new Intent("com.android.camera.action.CROP");

            imageDirPath = mContext.getExternalCacheDir() + File.separator + "/qx/student_image";

            File dirFile = new File(imageDirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File desFile = new File(imageDirPath, imageFileName);
            if (desFile.exists()) {
                desFile.delete();
            }
            desFile.createNewFile();

            Uri desUri = Uri.fromFile(desFile);


            cropOutputUri = desUri;

            // 剪切图片
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", DisplayUtil.dip2px(mContext, 200));
            intent.putExtra("outputY", DisplayUtil.dip2px(mContext, 200));
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            // A null uri leaves the intent without data or type.
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            if (desUri != null) {
                intent.putExtra("output", desUri);
            }
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;

        } catch (IOException e) {

            e.printStackTrace();
        }

        // A null return means the destination file could not be prepared.
        return null;
    }


    /**
     * Returns the name from the most recent crop-intent call, or null if none has run.
     */
    public String getImageFileName() {
        return imageFileName;
    }
}
