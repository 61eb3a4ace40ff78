/*
 * Shows community sections as tabs and publishes posts with up to nine photos.
 * presenter.loadCommunities feeds onCommunityListLoaded, which keeps every section with isDefault
 * 0 plus each section whose id is in the joined-ids preference, then builds the pager from that
 * list. onResume reloads when the user, subject or app type has changed. publishPost checks the
 * input and either calls presenter.addTag directly or, with photos, loads OSS settings, uploads
 * each photo and submits once every upload has reported back. onTagCreated closes the dialog and
 * passes the section id to every listener registered through setCommunityRefreshListener.
 */
package com.lorvono.ydapp.school.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.base.BaseMvpFragment;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.school.CircleCompileModuleActivity;
import com.lorvono.ydapp.school.adapters.CircleFragmentAdapter;

import app.util.MiscUtils;
import app.util.NetworkUtils;
import app.util.OssConstants;
import app.util.PrefsUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialogs.PublishCircleDialog;

import pub.devrel.easypermissions.EasyPermissions;

import community.profession.CommunityContract;
import community.profession.CommunityPresenter;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class CircleFragment extends BaseMvpFragment<CommunityPresenter>
        implements CommunityContract.View2, EasyPermissions.PermissionCallbacks,
        BGASortableNinePhotoLayout.Delegate {
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.add_layout)
    public LinearLayout addLayout;

    //所有板块集合
    public List<CommunityEntity> communityList;
    //我的板块集合
    public List<CommunityEntity> myCommunityList;
    /**
     * Created in initView; registering or notifying before then does nothing.
     */
    public List<CommunityRefreshListener> communityRefreshListeners;
    public CircleFragmentAdapter circleAdapter;
    /**
     * Built lazily by showCommunityDialog and reused; onTagCreated drops it after a successful
     * post.
     */
    public PublishCircleDialog communityDialog;
    //加入的课程板块Id
    public String joinedCircleIds;
    //申请读写权限
    public static final int REQUEST_PHOTO_PERMISSION = 1;
    //选择图片
    public static final int REQUEST_CHOOSE_PHOTO = 1;
    //预览图片
    public static final int REQUEST_PREVIEW_PHOTO = 2;
    //刷新某个板块的数据
    public final int REQUEST_REFRESH_COMMUNITY = 6;
    //编辑板块
    public final int REQUEST_COMPILE_COMMUNITY = 13;
    /**
     * Index into communityList whose id is sent to the listeners when tab 0 is current after
     * REQUEST_REFRESH_COMMUNITY; starts at 0.
     */
    public int selectedIndex = 0;
    /**
     * Supplied from outside through setPhotoLayout; picker results, previews, removals and
     * publishPost all go through it.
     */
    public BGASortableNinePhotoLayout photoLayout;
    /**
     * Serves one post at a time: publishPost clears and fills it, and submitUploadedImages adds
     * "imagePath" before sending.
     */
    public Map<String, Object> publishParams = new HashMap<>();
    //选中的图片路径
    public ArrayList<String> selectedPhotoPaths;
    //已上传的图片路径
    public ArrayList<String> uploadedImageUrls = new ArrayList<>();
    /**
     * Number of upload callbacks, success or failure, finished so far for the current post.
     */
    public int uploadedCount;

    @Override
    public void initPresenter() {
        presenter = new CommunityPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        addLayout.setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circle, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The freshly read values are compared with the cached ones. Only a change of user,
        // subject or app type triggers a reload, so returning to the screen with nothing changed
        // keeps the current tabs.
        String userId2 = getUserId();
        String subjectId2 = getSubjectId();
        String appType2 = getAppType();
        if (!userId.equals(userId2) || !TextUtils.equals(subjectId, subjectId2) || !TextUtils.equals(appType, appType2)) {
            userId = userId2;
            subjectId = subjectId2;
            appType = appType2;
            // The key joins userId, subjectId and "circle", so each user and subject pair keeps
            // its own joined-section ids.
            joinedCircleIds = (String) PrefsUtils.getPreference(getActivity(), userId + subjectId + "circle", "");
            presenter.loadCommunities(subjectId);
        }
    }

    @Override
    public void initView() {
        communityRefreshListeners = new ArrayList<>();
        myCommunityList = new ArrayList<>();
        joinedCircleIds = (String) PrefsUtils.getPreference(getContext(), userId + subjectId + "circle", "");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.color_main));
        // Tab titles come from whatever adapter the pager holds, so each new CircleFragmentAdapter
        // also rebuilds the tabs.
        tabLayout.setupWithViewPager(viewPager);
        bindStateView(StateView.inject(refreshLayout), true);
        presenter.loadCommunities(subjectId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.add_layout) {
            // Before sections have loaded, the add button does nothing.
            if (communityList == null || communityList.size() <= 0) return;
            Bundle bundle = new Bundle();
            // The casts need ArrayList instances, the only list type putParcelableArrayList
            // accepts.
            bundle.putParcelableArrayList("entityList", (ArrayList<CommunityEntity>) communityList);
            bundle.putParcelableArrayList("myList", (ArrayList<CommunityEntity>) myCommunityList);
            startActivityForResult2(CircleCompileModuleActivity.class, bundle, REQUEST_COMPILE_COMMUNITY);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadCommunities(subjectId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // This shares the value 1 with REQUEST_PHOTO_PERMISSION, but permission results arrive
            // through onRequestPermissionsResult, so only picker results land here.
            case REQUEST_CHOOSE_PHOTO:
                photoLayout.setData(BGAPhotoPickerActivity.getSelectedPhotos(data));
                break;
            case REQUEST_PREVIEW_PHOTO:
                photoLayout.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
                break;
            case REQUEST_REFRESH_COMMUNITY:
                //刷新当前选中板块
                int currentItem = viewPager.getCurrentItem();
                // Tab N maps to myCommunityList[N-1], as in showCommunityDialog. On tab 0,
                // communityList.get(selectedIndex) is sent to every listener.
                String refreshId = currentItem > 0 ? myCommunityList.get(currentItem - 1).getId() : communityList.get(selectedIndex).getId();
                for (CommunityRefreshListener listener : communityRefreshListeners) {
                    listener.onCommunityRefresh(refreshId);
                }
                break;
            case REQUEST_COMPILE_COMMUNITY:
                //重新从本地获取最新加入课程板块的id，为了用来判断课程板块是否是已加入
                joinedCircleIds = (String) PrefsUtils.getPreference(getContext(), userId + subjectId + "circle", "");
                // The editor returns the new my-sections list under "entityList", and it replaces
                // myCommunityList before the tabs are rebuilt.
                myCommunityList = data.getParcelableArrayListExtra("entityList");
                //刷新我的社区板块
                refreshCircleTabs();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommunityListLoaded(List<CommunityEntity> communityEntities) {
        // Stored even when null or empty, which is what the add button checks.
        communityList = communityEntities;
        if (communityEntities != null && communityEntities.size() > 0) {
            // Pull-to-refresh is switched off once sections exist; after an empty result it stays
            // on so the user can retry.
            refreshLayout.setEnabled(false);
            myCommunityList = new ArrayList<>();
            for (CommunityEntity communityEntity : communityEntities) {
                String communityId = communityEntity.getId();
                // Sections with isDefault 0 are always shown. Others need ",id," inside
                // joinedCircleIds: with ",12,34," id 34 matches but id 3 does not, because the
                // surrounding commas stop partial matches.
                if (communityEntity.getIsDefault() == 0) {
                    myCommunityList.add(communityEntity);
                } else {
                    if (!TextUtils.isEmpty(joinedCircleIds) && joinedCircleIds.contains("," + communityId + ",")) {
                        myCommunityList.add(communityEntity);
                    }
                }
            }
            // A fresh adapter is built on each load; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes
            // only the visible page.
            circleAdapter = new CircleFragmentAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, myCommunityList);
            viewPager.setAdapter(circleAdapter);
            // Jumps back to the first tab after the pager is reset.
            tabLayout.getTabAt(0).select();
        } else {
            showEmpty();
        }
    }

    @Override
    public void onTagCreated(String id) {
        // Dropping the dialog makes the next showCommunityDialog build a new one.
        communityDialog.cancel();
        communityDialog = null;
        notifyCommunityRefresh(id);
    }

    @Override
    public void onOssConfigLoaded(OSSEntity ossEntity) {
        //先判断是否连接网络
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showToast("请先连接网络");
            return;
        }
        // Pre-filled with the local paths so every index exists for set(position, …) in the
        // callbacks, and the final order follows the selection order.
        uploadedImageUrls.clear();
        uploadedImageUrls.addAll(selectedPhotoPaths);
        // Reset before the uploads start; the callbacks compare it with selectedPhotoPaths.size().
        uploadedCount = 0;
        for (int i = 0; i < selectedPhotoPaths.size(); i++) {
            uploadImage(selectedPhotoPaths.get(i), i, ossEntity);
        }
    }

    /**
     * 上传图片到阿里云OSS
     *
     * @param filePath 文件路径
     * @param position 上传到ArrayList的位置
     */
    public final void uploadImage(String filePath, final int position, OSSEntity ossEntity) {
        // The object key is the current date as yyyyMMdd, then a random string, then the extension
        // from the last dot, so "/sdcard/a.jpg" ends in ".jpg". filePath must contain a dot, since
        // lastIndexOf returns -1 otherwise and substring(-1) throws.
        final String url = new SimpleDateFormat("yyyyMMdd").format(new Date()) + MiscUtils.randomString() + filePath.substring(filePath.lastIndexOf("."));
        PutObjectRequest put = new PutObjectRequest(OssConstants.BUCKET_NAME, url, filePath);
        // A client is created for each upload from the loaded OSS settings, and the put runs
        // asynchronously.
        MyApplication.getInstance().createOssClient(ossEntity).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i("lala", "成功了/...");
                // OSS callbacks arrive on a background thread. The counter and list are changed
                // only on the UI thread, so the increments do not race. Nothing is done once the
                // fragment has left its activity.
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The leading "/" marks a successful upload for submitUploadedImages.
                        uploadedImageUrls.set(position, "/" + url);
                        uploadedCount++;
                        // Whichever callback finishes last, success or failure, submits the post.
                        // With three photos where one fails, the count still reaches 3 and the
                        // post goes out with two paths.
                        if (uploadedCount == selectedPhotoPaths.size()) {
                            dismissLoadingDialog();
                            // 图片全部上传完成
                            submitUploadedImages();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed slot is blanked so its local path is not submitted.
                        uploadedImageUrls.set(position, "");
                        uploadedCount++;
                        if (uploadedCount == selectedPhotoPaths.size()) {
                            dismissLoadingDialog();
                            // 图片全部上传完成
                            submitUploadedImages();
                        }
                    }
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Service-side error details are only logged; the post still goes out without this
                // image.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 提交已上传的图片
     */
    public final void submitUploadedImages() {
        // Nothing is sent when the list is empty.
        if (uploadedImageUrls != null && uploadedImageUrls.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < uploadedImageUrls.size(); i++) {
                // Only entries starting with "/" are kept, so ["/a.jpg", "", "/b.jpg"] becomes
                // "/a.jpg,/b.jpg," before the trailing comma is cut.
                if (!TextUtils.isEmpty(uploadedImageUrls.get(i)) && uploadedImageUrls.get(i).substring(0, 1).equals("/")) {
                    sb.append(uploadedImageUrls.get(i) + ",");
                }
            }
            // When every upload failed there is no comma, and imagePath is sent as an empty
            // string.
            if (sb.toString().contains(","))
                sb.deleteCharAt(sb.length() - 1);
            publishParams.put("imagePath", sb.toString());
            // On success the presenter reports back through onTagCreated.
            presenter.addTag(publishParams);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result to EasyPermissions, which then calls onPermissionsGranted/onPermissionsDenied and the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * 权限请求被拒绝
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo permission request shows a message.
        if (requestCode == REQUEST_PHOTO_PERMISSION) {
            showToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    /**
     * EasyPermissions calls this method again once both permissions are granted, so the picker
     * opens right after the user agrees.
     */
    @AfterPermissionGranted(REQUEST_PHOTO_PERMISSION)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File.separator);
            // The current selection is handed in, so the picker returns the full new set of at
            // most nine photos, and REQUEST_CHOOSE_PHOTO replaces photoLayout's data with it.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(getContext())
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(9)
                    .selectedPhotos(photoLayout.getData()) // 当前已选中的照片集合
                    .pauseOnScroll(true)
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CHOOSE_PHOTO);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_PHOTO_PERMISSION, perms);
        }
    }

    /**
     * 点击添加
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }

    /**
     * 点击图片
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The same list serves as preview and selection, and the result at REQUEST_PREVIEW_PHOTO
        // replaces photoLayout's data.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(getContext())
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(photoLayout.getMaxItemCount()) // 最多可选择的图片张数
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false)
                .build();
        startActivityForResult(photoPickerPreviewIntent, REQUEST_PREVIEW_PHOTO);
    }

    /**
     * 点击删除
     */
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        photoLayout.removeItem(position);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int i, int i1, ArrayList<String> arrayList) {

    }

    /** -------------------------------------  对外暴露方法 ------------------------------------------ */
    public void setPhotoLayout(BGASortableNinePhotoLayout photoLayout) {
        // Must be set before any photo picking, previewing or publishPost call, since all of them
        // use photoLayout.
        this.photoLayout = photoLayout;
    }

    public List<CommunityEntity> getCommunityList() {
        return communityList;
    }

    /**
     * 动态增加或者删除课程板块之后，刷新我的课程板块 {@link CircleFragment#circleAdapter}
     */
    public void refreshCircleTabs() {
        // Rebuilds the pager from myCommunityList; a null or empty list shows the empty state
        // instead.
        if (myCommunityList != null && myCommunityList.size() > 0) {
            circleAdapter = new CircleFragmentAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, myCommunityList);
            viewPager.setAdapter(circleAdapter);
        } else {
            showEmpty();
        }
    }

    /**
     * 通知所有fragment，分类下的所有发布信息已变更
     */
    public void notifyCommunityRefresh(String communityId) {
        // Null before initView has run.
        if (communityRefreshListeners == null)
            return;
        for (CommunityRefreshListener listener : communityRefreshListeners) {
            listener.onCommunityRefresh(communityId);
        }
    }

    /**
     * 显示社区对话框
     */
    public void showCommunityDialog() {
        // Tab 0 gives an empty selectedId; tab N selects myCommunityList[N-1].
        int selectedTabIndex = viewPager.getCurrentItem();
        String selectedId = "";
        if (selectedTabIndex > 0) {
            selectedId = myCommunityList.get(selectedTabIndex - 1).getId();
        }
        // The dialog is built once, with the full section list and this fragment as both host and
        // photo delegate; each later show only updates the selected id.
        if (communityDialog == null) {
            communityDialog = new PublishCircleDialog(getContext(), this, selectedId, communityList);
            communityDialog.setPhotoDelegate(this);
        }
        communityDialog.setSelectedId(selectedId);
        communityDialog.show();
    }

    /**
     * Missing content or a missing section shows a toast and sends nothing.
     */
    public void publishPost(String content, String tagId) {
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }
        if (TextUtils.isEmpty(tagId)) {
            showToast("请选择分类");
            return;
        }

        // Drops the previous post's values, including any old imagePath.
        publishParams.clear();
        publishParams.put("userId", userId);
        publishParams.put("content", content);
        publishParams.put("tagId", tagId);
        // With photos the upload path continues in onOssConfigLoaded; without photos the post is
        // sent at once.
        selectedPhotoPaths = photoLayout.getData();
        if (selectedPhotoPaths != null && selectedPhotoPaths.size() > 0) {
            presenter.loadOssConfig();
        } else {
            presenter.addTag(publishParams);
        }
    }

    public void setCommunityRefreshListener(CommunityRefreshListener communityRefreshListener) {
        // Null listeners are ignored; a listener added twice is notified twice.
        if (communityRefreshListeners != null && communityRefreshListener != null)
            communityRefreshListeners.add(communityRefreshListener);
    }

    public void unCommunityRefreshListener(CommunityRefreshListener communityRefreshListener) {
        // Removes one occurrence of the listener.
        if (communityRefreshListeners != null && communityRefreshListener != null && communityRefreshListeners.contains(communityRefreshListener))
            communityRefreshListeners.remove(communityRefreshListener);
    }

    // -------------------------------------  分类刷新 ------------------------------------------
    public interface CommunityRefreshListener {
        /**
         * Receives the id of the section whose posts changed.
         */
        void onCommunityRefresh(String id);
    }
}
