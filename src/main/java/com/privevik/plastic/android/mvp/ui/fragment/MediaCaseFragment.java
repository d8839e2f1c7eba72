/*
 * Shows a three-column grid of uploaded images and videos, limited to maxImg images and maxVideo
 * videos, with trailing "IMG" and "VIDEO" placeholder cells that open a gallery-or-camera dialog.
 * Picked or captured media comes back through onActivityResult. Images over 204800 bytes are
 * compressed first, videos are always compressed, and the result goes to the image or file upload
 * presenter. The presenters call back into showUploadedImages or showAvatar, which append the
 * returned items to imagePaths and refresh the grid. imagePaths is the one list shared by the
 * adapter, the drag helper and every callback, and each refresh strips and re-adds the
 * placeholders so they stay last.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.dalmenex.utils.FileUtils;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.ScaleTypeTransformation;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.ZQImageViewRoundOval;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.FileVO;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.enume.MediaTypeEnum;
import com.privevik.plastic.android.mvp.presenter.FileUploadPresenter;
import com.privevik.plastic.android.mvp.presenter.ImageUploadPresenter;
import com.privevik.plastic.android.mvp.ui.activity.ImgVideoViewPagerActivity;
import com.privevik.plastic.android.utils.ImgCompress;
import com.privevik.plastic.android.utils.MyPermissionUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.vincent.videocompressor.VideoCompress;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.VideoSelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import permission.PermissionCallback;

import app.contract.AvatarContract;
import app.contract.ImageUploadContract;

import com.yuyh.library.imgsel.common.Constant;

/**
 * Implements both view contracts so that the image presenter and the file presenter, each built
 * with this as its view, report results back into the same list.
 */
public class MediaCaseFragment extends BaseFragment implements ImageUploadContract.ImageUploadView, AvatarContract.AvatarView {

    public static final String TAG = "MediaCaseFragment";
    private RecyclerView recyclerView;
    /**
     * Holds the real media items followed by at most one image placeholder and one video
     * placeholder; it is final so the adapter, the drag callback and the click lambdas all mutate
     * this same instance.
     */
    private final List<ImagePath> imagePaths = new ArrayList<>();
    private MediaAdapter adapter;
    /**
     * Defaults of 5 images and 1 video are replaced in initViews when arguments exist;
     * Bundle.getInt yields 0 for a missing key, which would leave no room for that media kind.
     */
    private int maxImg = 5;
    private int maxVideo = 1;
    private ImageUploadPresenter avatarPresenter;
    private FileUploadPresenter filePresenter;

    /**
     * The four request codes tell onActivityResult which flow returned: camera photo, camera
     * video, gallery images or gallery video.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 10001;
    private static final int REQUEST_CODE_VIDEO_CAPTURE = 10002;

    private static final int REQUEST_CODE_IMAGE_PICK = 10003;
    private static final int REQUEST_CODE_VIDEO_PICK = 10004;

    /**
     * Receives 0 and 100 around video compression and the media list on every refreshList, with no
     * null check, so setProgressView must run before any upload result or compression arrives.
     */
    private callback.CommonView progressView;
    /**
     * The camera app writes into this URI and returns no data, so the URI and file are kept here
     * for onActivityResult to read back.
     */
    private Uri imageUri; // 用于存储拍摄的图片的Uri
    private File imageFile; // 用于存储拍摄的图片文件
    private String imgGridTitle;
    private String videoGridTitle;

    // 创建一个 ItemTouchHelper 实例，设置拖拽功能
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // 重写 getMovementFlags 方法，设置允许的拖拽和滑动方向
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Allows dragging in all four directions, which a grid needs, and passes 0 swipe flags
            // so swipe-to-dismiss is not offered.
            return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        // 重写 onMove 方法，处理拖拽事件
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // 交换拖拽和目标位置上的数据
            Collections.swap(imagePaths, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // 通知 RecyclerView 进行交换动画
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return false;
        }

        // 重写 onSwiped 方法，处理滑动删除事件
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // 删除滑动位置上的数据
            imagePaths.remove(viewHolder.getAdapterPosition());
            // 通知 RecyclerView 进行删除动画
            adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true; // 启用长按拖拽功能
        }

    });


    /**
     * 打开系统相机
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // FEATURE_CAMERA_ANY is true for any front, back or external camera; without one a toast
        // is shown instead of launching an intent.
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            try {
                // The target file is created before the intent, and the URI authority must match
                // the FileProvider declared in the manifest or getUriForFile throws; on
                // IOException nothing is launched.
                imageFile = FileUtils.createImageFile(activity);
                imageUri = FileProvider.getUriForFile(activity, "com.privevik.plastic.android.fileProvider", imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, REQUEST_CODE_IMAGE_CAPTURE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            UiUtils.makeText("没有系统相机");
        }
    }

    // 打开系统摄像机录制视频
    private void openVideoCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            try {
                // Reuses imageFile and imageUri, so a video capture overwrites a pending photo's
                // file reference until onActivityResult runs.
                imageFile = FileUtils.createVideoFile(activity);
                imageUri = FileProvider.getUriForFile(activity, "com.privevik.plastic.android.fileProvider", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Caps recording at 15 seconds, the same figure the adapter prints in the video
                // placeholder text.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                startActivityForResult(intent, REQUEST_CODE_VIDEO_CAPTURE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            UiUtils.makeText("没有系统相机");
        }
    }

    /**
     * 显示选择对话框
     */
    private void showPickDialog(int type) {
        // Item 0 is always the gallery and item 1 the camera, a photo label for type 0 and a
        // recording label otherwise; onPickDialogItemClick relies on these positions.
        String[] dialogItems = new String[]{"从手机相册选择", type == 0 ? "拍照" : "拍摄"};
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, dialogItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> onPickDialogItemClick(type, dialog, parent, view, position, id));
    }

    /**
     * 填充占位符
     */
    private void addPlaceholders() {
        // Only items whose type matches the image or video value are counted, so untyped items and
        // the placeholders themselves fill no slot.
        long imageCount = imagePaths.stream().filter(MediaCaseFragment::isImage).count();
        long videoCount = imagePaths.stream().filter(MediaCaseFragment::isVideo).count();
        // At most one placeholder per kind is appended, image before video; with maxImg 5 and five
        // images no IMG cell is added, while zero videos of maxVideo 1 still adds a VIDEO cell.
        // Callers remove old placeholders first, otherwise duplicates would build up.
        if (imageCount < maxImg) {
            ImagePath placeholder5 = new ImagePath();
            placeholder5.setLocalPath("IMG");
            placeholder5.setWebPath("");
            imagePaths.add(placeholder5);
        }
        if (videoCount < maxVideo) {
            ImagePath placeholder6 = new ImagePath();
            placeholder6.setLocalPath("VIDEO");
            placeholder6.setWebPath("");
            imagePaths.add(placeholder6);
        }
    }

    /**
     * Wraps the single file as a video-typed FileVO; the loading dialog is shown before the upload
     * request starts.
     */
    private void uploadVideoFile(File file) {
        List<FileVO> arrayList = new ArrayList<>();
        FileVO vo = new FileVO();
        vo.setType(MediaTypeEnum.视频.getValue());
        vo.setFile(file);
        arrayList.add(vo);

        onRequestStarted();
        filePresenter.uploadFiles(arrayList);
    }

    /**
     * 打开图片选择器
     */
    private void openPicker(int type) {
        // Constant.imageList is a static list read by the picker library; it is cleared and
        // refilled so rememberSelected pre-checks the images that already have a local path.
        Constant.imageList.clear();
        if (type == 0) {
            int width = 1;
            int height = 1;
            int ratio = 250;
            // 将已有图片加入上次选择的图片path里面，并统计只有网络路径的已有图片数量
            Integer count = 0;
            for (ImagePath item : imagePaths) {
                // Placeholders fail this test because of their sentinel paths and fall through to
                // the else branch, where a non-empty path keeps them out of the count.
                if (!TextUtils.isEmpty(item.getLocalPath()) && !item.getLocalPath().equals("IMG") && !item.getLocalPath().equals("VIDEO")) {
                    if (item.getType() == null || item.getType().equals(MediaTypeEnum.图片.getValue())) {
                        Constant.imageList.add(item.getLocalPath());
                    }
                } else {
                    // Items with no local path, typically ones loaded through setImages from the
                    // server, cannot be preselected, so they are counted to shrink the picker
                    // limit instead.
                    if (TextUtils.isEmpty(item.getLocalPath())) {
                        if (item.getType().equals(MediaTypeEnum.图片.getValue())) {
                            count++;
                        }
                    }
                }
            }
            // For example, maxImg 5 with two server-only images lets the picker select at most 3.
            int imgCount = maxImg - count;
            ImgSelConfig config = new ImgSelConfig.Builder(activity, imageLoader)
                    .multiSelect(true)
                    .rememberSelected(true)
                    .maxNum(imgCount)
                    .btnBgColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                    .btnTextColor(-1).statusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                    .backResId(R.drawable.btn_back_selector)
                    .title("选择图片").titleColor(-1).titleBgColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                    .cropSize(width, height, ratio, ratio).needCrop(false)
                    .needCamera(false)
                    .build();
            ImgSelActivity.startActivity(MediaCaseFragment.this, config, REQUEST_CODE_IMAGE_PICK);
        } else if (type == 1) {
            // Video picking is single-select and capped at maxVideo, launched through the video
            // picker activity instead of the image one.
            ImgSelConfig config = new ImgSelConfig.Builder(activity, imageLoader)
                    .multiSelect(false)
                    .rememberSelected(true)
                    .maxNum(maxVideo)
                    .btnBgColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                    .btnTextColor(-1).statusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                    .backResId(R.drawable.btn_back_selector)
                    .title("选择视频").titleColor(-1).titleBgColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                    .needCrop(false)
                    .needCamera(false)
                    .build();
            VideoSelActivity.startFromFragment(MediaCaseFragment.this, config, REQUEST_CODE_VIDEO_PICK);
        }
    }

    //压缩视频
    private void compressVideo(File originalFile) {
        try {
            // Compression writes to a fresh video file; compressVideoLow reports through the
            // listener, and only onSuccess leads to an upload.
            File processedFile = FileUtils.createVideoFile(activity);
            VideoCompress.compressVideoLow(originalFile.getAbsolutePath(), processedFile.getAbsolutePath(), new VideoCompress.CompressListener() {
                @Override
                public void onProgress(float v) {
                    Log.i(TAG, "---onProgress:" + v);
                }

                @Override
                public void onFail() {
                    // On failure the event is only logged: nothing is uploaded and progressView
                    // gets no further update.
                    Log.i(TAG, "---onFail");
                }

                @Override
                public void onStart() {
                    Log.i(TAG, "---onStart");
                    progressView.onProgressChanged(0);
                }

                @Override
                public void onSuccess() {
                    Log.i(TAG, "---onSuccess");
                    progressView.onProgressChanged(100);
                    // Uploads the compressed output, not the original file.
                    uploadVideoFile(processedFile);
                }
            });
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_case;
    }

    @Override
    protected void initViews() {
        // Both presenters receive this fragment as their view, so their results arrive in
        // showAvatar, showUploadedImages, onError and the loading hooks.
        avatarPresenter = new ImageUploadPresenter(activity, this);
        filePresenter = new FileUploadPresenter(activity, this);
        // Arguments come from newInstance; getString with a default turns a missing or null title
        // into an empty string, which the adapter then leaves unset.
        if (getArguments() != null) {
            maxImg = getArguments().getInt("maxImg");
            maxVideo = getArguments().getInt("maxVideo");
            imgGridTitle = getArguments().getString("imgGridTitle", "");
            videoGridTitle = getArguments().getString("videoGridTitle", "");
        }
        // findViews must run before setupList, which needs recyclerView.
        findViews(contentView);
        setupList();
    }

    private void findViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * 设置列表
     */
    public void setupList() {
        // Removing before adding keeps exactly one placeholder per kind even if setupList is
        // called again.
        removePlaceholders();
        addPlaceholders();
        //设置RecyclerView管理器
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 配置适配器
        adapter = new MediaAdapter(activity, R.layout.item_picture_grid, imagePaths, maxImg, maxVideo, imgGridTitle, videoGridTitle);
        recyclerView.setAdapter(adapter);
        // 绑定 ItemTouchHelper 到 RecyclerView
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ImagePath>() {

            @Override
            public void onItemClick(ViewGroup parent, View view, ImagePath item, int position) {
                // A null local path is turned into an empty string so the equals checks below
                // cannot throw on it.
                if (item.getLocalPath() == null) {
                    item.setLocalPath("");
                }
                if ("IMG".equals(item.getLocalPath())) {
                    showPickDialog(0);
                } else if ("VIDEO".equals(item.getLocalPath())) {
                    showPickDialog(1);
                } else {
                    // Builds the preview list without placeholders, sends it as JSON, and picks
                    // the start index by the first item whose web path equals the tapped one; with
                    // no match the preview opens at 0.
                    List<ImagePath> arrayList = new ArrayList<>();
                    for (ImagePath imagePath : imagePaths) {
                        if (!imagePath.getLocalPath().equals("IMG") && !imagePath.getLocalPath().equals("VIDEO")) {
                            arrayList.add(imagePath);
                        }
                    }
                    Intent intent = new Intent(getActivity(), ImgVideoViewPagerActivity.class);
                    intent.putExtra("data", gson.toJson(arrayList));
                    int index = 0;
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (item.getWebPath().equals(arrayList.get(i).getWebPath())) {
                            index = i;
                            break;
                        }
                    }
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ImagePath item, int position) {
                // Long-pressing a real item toggles its delete icon, and hiding it also drops the
                // click listener so a hidden icon does nothing.
                if (!item.getLocalPath().equals("IMG") && !item.getLocalPath().equals("VIDEO")) {
                    ImageView ivItemDelete = view.findViewById(R.id.ivItemDelete);
                    if (ivItemDelete.getVisibility() == View.VISIBLE) {
                        ivItemDelete.setVisibility(View.INVISIBLE);
                        ivItemDelete.setOnClickListener(null);
                    } else {
                        ivItemDelete.setVisibility(View.VISIBLE);
                        // The item is captured when the icon is shown, and its current index is
                        // looked up at the moment of removal.
                        ivItemDelete.setOnClickListener(v -> {
                            int index = imagePaths.indexOf(item);
                            // indexOf returns -1 when the item was already removed, and such
                            // clicks are ignored.
                            if (index >= 0) {
                                removeItem(index, v);
                            }
                        });
                    }
                }
                return false;
            }

            // Goes through refreshList so that, for example, deleting one of five images brings
            // the IMG placeholder back and the host sees the new list.
            private void removeItem(int position, View v) {
                imagePaths.remove(position);
                MediaCaseFragment.this.refreshList();
            }
        });
    }

    /**
     * 检查选中的图片是否与给定图片路径匹配
     */
    private static boolean matchLocalPath(String path, ImagePath imagePath) {
        // A picked path equal to an existing item's local path counts as already present and is
        // not uploaded again.
        return imagePath.getLocalPath().equals(path);
    }

    @Override
    public void onError(String message) {
        showMessage(message);
    }

    @Override
    public void onSuccess() {

    }

    /**
     * 显示消息
     */
    @Override
    public void showMessage(String message) {
        // The message is shown after enterAnimDuration; showMessage4 then hides the loading dialog
        // and toasts only non-empty text, so onError both ends loading and reports.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showMessage4(message));
    }

    private void showMessage4(String message) {
        hideLoading();
        if (StringUtils.isNotEmpty(message)) UiUtils.makeText(message);
    }

    /**
     * 加载图片
     */
    private final ImageLoader imageLoader = (context, path, imageView) -> loadImage(context, path, imageView);

    /**
     * 加载图片
     */
    private static void loadImage(Context mContext, String path, ImageView imageView) {
        // 加载圖片
        Glide.with(mContext).load(path).centerInside().into(imageView);
    }

    /**
     * ImgCompress callback for gallery picks; it uploads the compressed file through the same
     * path-list call used for small picks.
     */
    private void uploadImageList(File path) {
        avatarPresenter.uploadImages(Collections.singletonList(path.getAbsolutePath()), MediaTypeEnum.图片.getValue());
    }

    /**
     * ImgCompress callback for camera photos, uploaded as a File like small captures.
     */
    private void uploadImage(File path) {
        avatarPresenter.uploadImageFile(path, MediaTypeEnum.图片.getValue());
    }

    /**
     * Used after a single upload result to close the loading dialog and redraw the grid.
     */
    private void refreshAndSync() {
        hideLoading();
        refreshList();
    }

    /**
     * 展示加载中动画
     */
    @Override
    public void showLoading() {

    }

    /**
     * 隐藏加载中动画
     */
    @Override
    public void hideLoading() {
        // Delegates to the base fragment's dialog; showLoading is empty, and onRequestStarted
        // opens the dialog.
        hideLoadingDialog();
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    /**
     * 检查是否为图片占位符
     */
    private static boolean isImagePlaceholder(ImagePath item) {
        // Placeholders are told apart only by the "IMG" and "VIDEO" sentinel values in localPath.
        return "IMG".equals(item.getLocalPath());
    }

    /**
     * 检查是否为视频占位符
     */
    private static boolean isVideoPlaceholder(ImagePath item) {
        return "VIDEO".equals(item.getLocalPath());
    }

    /**
     * 检查是否为图片
     */
    private static boolean isImage(ImagePath item) {
        // A null type counts as neither image nor video here, although the adapter and openPicker
        // treat a null type as an image.
        return item.getType() != null && item.getType().equals(MediaTypeEnum.图片.getValue());
    }

    /**
     * 检查是否为视频
     */
    private static boolean isVideo(ImagePath item) {
        return item.getType() != null && item.getType().equals(MediaTypeEnum.视频.getValue());
    }

    /**
     * 设置图片
     */
    public void setImages(List<ImagePath> imagePaths2) {
        // A null list leaves the grid unchanged. Otherwise the content is replaced with videos
        // first, then images, each capped by its limit, and items of any other type are dropped.
        // For example, 7 images and 2 videos with limits 5 and 1 keep 1 video and 5 images, and no
        // placeholders are added.
        if (imagePaths2 != null) {
            imagePaths.clear();
            List<ImagePath> temp;
            temp = imagePaths2.stream().filter(MediaCaseFragment::isImageType).collect(Collectors.toList());
            List<ImagePath> temp2 = imagePaths2.stream().filter(MediaCaseFragment::isVideoType).collect(Collectors.toList());
            if (temp2.size() <= maxVideo) {
                imagePaths.addAll(temp2);
            } else {
                imagePaths.addAll(temp2.subList(0, maxVideo));
            }
            if (temp.size() <= maxImg) {
                imagePaths.addAll(temp);
            } else {
                imagePaths.addAll(temp.subList(0, maxImg));
            }
            addPlaceholders();
            // adapter must already exist, so setImages only works after initViews; unlike
            // refreshList, it does not notify progressView.
            adapter.updateData(imagePaths);
        }
    }

    /**
     * 检查是否为图片类型
     */
    private static boolean isImageType(ImagePath imagePath) {
        return imagePath.getType() != null && imagePath.getType().equals(MediaTypeEnum.图片.getValue());
    }

    /**
     * 检查是否为视频类型
     */
    private static boolean isVideoType(ImagePath imagePath) {
        return imagePath.getType() != null && imagePath.getType().equals(MediaTypeEnum.视频.getValue());
    }

    /**
     * 设置进度视图
     */
    public void setProgressView(callback.CommonView progressView) {
        this.progressView = progressView;
    }

    /**
     * 处理选择和拍摄返回结果
     */
    @SuppressLint("Recycle")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMAGE_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                // Each new path is uploaded on its own; files over 204800 bytes (200 KiB) go
                // through ImgCompress, which calls uploadImageList with its output.
                List<String> result = data.getStringArrayListExtra("result");
                if (result != null) {
                    for (String path : result) {
                        // 如果图片已经存在，则不上传
                        if (imagePaths.stream().noneMatch(imagePath -> matchLocalPath(path, imagePath))) {
                            File file = new File(path);
                            long fileSizeInBytes = file.length();
                            if (fileSizeInBytes > 204800L) {
                                ImgCompress imgCompress = new ImgCompress(activity, path, MediaCaseFragment.this::uploadImageList);
                                imgCompress.imageZips();
                            } else {
                                // 直接上传
                                avatarPresenter.uploadImages(Collections.singletonList(path), MediaTypeEnum.图片.getValue());
                            }
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // imageFile was set in openCamera and is compared against the same 204800-byte
                // threshold as gallery picks.
                if (imageFile != null) {
                    // 压缩图片
                    long fileSizeInBytes = imageFile.length();
                    if (fileSizeInBytes > 204800L) {
                        String inPath = imageFile.getAbsolutePath();
                        ImgCompress imgCompress = new ImgCompress(activity, inPath, MediaCaseFragment.this::uploadImage);
                        imgCompress.imageZips();
                    } else {
                        avatarPresenter.uploadImageFile(imageFile, MediaTypeEnum.图片.getValue());
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // 将Uri转换为新的File对象
                    ContentResolver contentResolver = activity.getContentResolver();
                    // The recorded video is copied from the FileProvider URI into a new file in
                    // 1024-byte chunks, stopping when read returns -1 at end of stream, and
                    // imageFile then points to that copy.
                    AssetFileDescriptor fileDescriptor = contentResolver.openAssetFileDescriptor(imageUri, "r");
                    InputStream inputStream = fileDescriptor.createInputStream();
                    imageFile = FileUtils.createVideoFile(activity);
                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    inputStream.close();
                    outputStream.close();
                } catch (IOException e) {
                    hideLoading();
                    throw new RuntimeException(e);
                }
                // Runs only after a successful copy; the copy then goes through compression and
                // upload.
                compressVideo(imageFile);
            }
        } else if (requestCode == REQUEST_CODE_VIDEO_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> result = data.getStringArrayListExtra("result");
                // Only the first selected video is used, matching the picker's single-select
                // setting.
                if (result != null && result.size() > 0) {
                    File file = new File(result.get(0));
                    compressVideo(file);
                }
            }
        }
    }

    /**
     * 显示上传头像
     */
    @Override
    public void showAvatar(ImagePath imagePath2) {
        if (imagePath2 != null) {
            // A single uploaded item is appended after the current placeholders; refreshAndSync,
            // 100 ms later, moves the placeholders back to the end and hides the loading dialog.
            imagePaths.add(imagePath2);
            MainHandler.getInstance().postDelayed(100, this::refreshAndSync);
        } else {
            // A null result only closes the loading dialog after enterAnimDuration.
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
        }
    }

    /**
     * 显示上传图片的消息
     */
    @Override
    public void showUploadedImages(List<ImagePath> imagePaths2, Integer type) {
        if (!imagePaths2.isEmpty()) {
            for (ImagePath item : imagePaths2) {
                // Each returned item gets the requested type, so isImage and addPlaceholders count
                // it and the adapter shows or hides the play button.
                item.setType(type);
            }
            // New items land after the existing placeholders; the delayed refreshList strips and
            // re-adds them so they end up last again.
            this.imagePaths.addAll(imagePaths2);
            MainHandler.getInstance().postDelayed(100, this::refreshList);
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // The host gets this same list instance while it still holds the old placeholders, and the
        // list is then rewritten in place.
        progressView.onMediaListChanged(imagePaths);
        removePlaceholders();
        addPlaceholders();
        adapter.updateData(imagePaths);
    }

    /**
     * 移除占位符
     */
    private void removePlaceholders() {
        imagePaths.removeIf(MediaCaseFragment::isImagePlaceholder);
        imagePaths.removeIf(MediaCaseFragment::isVideoPlaceholder);
    }

    /**
     * 对话框选项点击
     */
    private void onPickDialogItemClick(int type, ActionSheetDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens the gallery picker; position 1 asks for camera permission first. The
        // dialog is dismissed in both cases.
        if (position == 0) {
            openPicker(type);
        } else if (1 == position) {
            requestCameraPermission(type);
        }
        dialog.dismiss();
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission(int type) {
        // Once permission is granted, type 0 starts photo capture and type 1 video capture; a
        // refusal does nothing.
        MyPermissionUtil.requestPermissionCamera(activity, new PermissionCallback() {
            @Override
            public void onAgree() {
                if (type == 0) {
                    openCamera();
                } else if (type == 1) {
                    openVideoCamera();
                }
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    // 适配器
    private static class MediaAdapter extends BaseRecyclerAdapter<ImagePath> {

        private int maxImgCount;
        private int maxVideoCount;
        private String imgTitle;
        private String videoTitle;

        public MediaAdapter(Context context, int layoutResId, List<ImagePath> data, int maxImgCount, int maxVideoCount, String imgTitle, String videoTitle) {
            super(context, layoutResId, data);
            this.maxImgCount = maxImgCount;
            this.maxVideoCount = maxVideoCount;
            this.imgTitle = imgTitle;
            this.videoTitle = videoTitle;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(CommonViewHolder holder, ImagePath item, int position) {
            RelativeLayout rlItemView = holder.getView(R.id.rlItemView);
            RelativeLayout rlItemImageUpload = holder.getView(R.id.rlItemImageUpload);
            RelativeLayout rlItemVideoUpload = holder.getView(R.id.rlItemVideoUpload);
            ZQImageViewRoundOval zqItemImage = holder.getView(R.id.zqItemImage);
            final TextView tvMaxImageQty = holder.getView(R.id.tvMaxImageQty);
            final TextView tvVideoDesc = holder.getView(R.id.tvVideoDesc);
            final ImageView ivItemDelete = holder.getView(R.id.ivItemDelete);
            // Every bind resets the delete icon, so a recycled view does not keep another item's
            // icon, and any data refresh hides all open icons.
            ivItemDelete.setVisibility(View.INVISIBLE);

            // Titles are written only when non-empty; otherwise the layout's own text stays.
            if(!TextUtils.isEmpty(imgTitle)){
                holder.setText(R.id.tvImgTitle, imgTitle);
            }
            if(!TextUtils.isEmpty(videoTitle)){
                holder.setText(R.id.tvVideoTitle, videoTitle);
            }
            tvMaxImageQty.setText("上传/拍照 " + maxImgCount + "张主图");
            tvVideoDesc.setText("认证可发 " + 15 + "秒视频");

            // Placeholder cells hide the media view and show only the upload panel for their kind,
            // image or video.
            if (item.getLocalPath().equals("IMG")) {
                rlItemView.setVisibility(View.INVISIBLE);
                rlItemImageUpload.setVisibility(View.VISIBLE);
                rlItemVideoUpload.setVisibility(View.GONE);
            } else if (item.getLocalPath().equals("VIDEO")) {
                rlItemView.setVisibility(View.INVISIBLE);
                rlItemImageUpload.setVisibility(View.GONE);
                rlItemVideoUpload.setVisibility(View.VISIBLE);
            } else {
                rlItemView.setVisibility(View.VISIBLE);
                // A null type is drawn as an image, without the play button.
                if (item.getType() == null || item.getType().equals(MediaTypeEnum.图片.getValue())) {
                    holder.setVisible(R.id.ivPlayBtn, false);
                } else if (item.getType().equals(MediaTypeEnum.视频.getValue())) {
                    holder.setVisible(R.id.ivPlayBtn, true);
                }
                rlItemImageUpload.setVisibility(View.INVISIBLE);
                rlItemVideoUpload.setVisibility(View.INVISIBLE);
                // Only items with a web path are loaded through Glide, with the default error
                // image as both placeholder and error drawable.
                if (StringUtils.isNotEmpty(item.getWebPath())) {
                    final String url = item.getWebPath();
                    Glide.with(context)
                            .load(url)
                            .placeholder(R.mipmap.ic_default_error)
                            .error(R.mipmap.ic_default_error)
                            .transform(new ScaleTypeTransformation(context, it.liuting.imagetrans.ScaleType.CENTER_CROP))
                            .into(zqItemImage);
                }
            }

        }

        //更新数据
        @SuppressLint("NotifyDataSetChanged")
        public void updateData(List<ImagePath> imagePaths) {
            // Caps the shown items at maxImgCount plus maxVideoCount; with 5 and 1, a 7-entry list
            // is cut to a copy of the first 6. The adapter then holds that copy, not the
            // fragment's list, until a later call passes a shorter list.
            if (imagePaths.size() > maxImgCount + maxVideoCount) {
                data = new ArrayList<>(imagePaths.subList(0, maxImgCount + maxVideoCount));
            } else {
                data = imagePaths;
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Keys written here are the ones initViews reads back from the arguments.
     */
    public static MediaCaseFragment newInstance(int maxImg, int maxVideo, String imgGridTitle, String videoGridTitle) {
        MediaCaseFragment fragment = new MediaCaseFragment();
        Bundle args = new Bundle();
        args.putInt("maxImg", maxImg);
        args.putInt("maxVideo", maxVideo);
        args.putString("imgGridTitle", imgGridTitle);
        args.putString("videoGridTitle", videoGridTitle);
        fragment.setArguments(args);
        return fragment;
    }
}
