/*
 * Bottom dialog that lets the user take a photo with the camera or pick one from the album, passes
 * the image through a crop activity, and hands the cropped file to OnPhotoSelectedCallback. A
 * button click first checks permissions and requests them if needed, then launches the camera or
 * album with startActivityForResult. onActivityResult chains the take or pick result into
 * cutPhoto, and the crop result into the callback. The photoFile and cropFile fields carry the
 * temporary files between these steps and are deleted when a step is cancelled or fails. Clicks
 * and lifecycle events are also reported to the tracking helper.
 */
package com.galdefen.recite.service.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.todo.ielts.framework.views.CheckPermissionUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.galdefen.recite.service.R;
import com.galdefen.recite.service.fileprovider.ImageFileProvider;
import com.galdefen.recite.service.permission.PermissionUtil;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 选择图片（拍照或从相册选择）
 */
public class ImageSelectionDialog extends DialogFragment {
  private static final String TAG = "选择图片";
  /**
   * onActivityResult tells the three steps apart by these codes, so each must stay distinct from
   * the others.
   */
  private static final int REQUEST_CODE_TAKE = 7991;
  private static final int REQUEST_CODE_PICK = 8001;
  private static final int REQUEST_CODE_CUTTING = 2343;
  /**
   * Argument keys written by newInstance and read back in onAttach.
   */
  private static final String IMAGE_MAX_WIDTH = "img_max_width";
  private static final String IMAGE_MAX_HEIGHT = "img_max_height";
  /**
   * Taking a photo needs the camera plus storage read and write, while picking needs only storage
   * read.
   */
  private static final String[] TAKE_PHOTO_PERMISSION_LIST = {
      Manifest.permission.CAMERA,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  private static final String[] PICK_PHOTO_PERMISSION_LIST = {
      Manifest.permission.READ_EXTERNAL_STORAGE,
  };

  private File photoFile;// 拍照图片 file
  private File cropFile;// 裁剪之后图片 file
  /**
   * Filled from the arguments in onAttach; imageMaxWidth is the value passed on to the crop
   * request.
   */
  private int imageMaxWidth = 0, imageMaxHeight = 0;

  /**
   * Set by newInstance, but onAttach replaces it when the parent fragment or host implements the
   * interface.
   */
  private OnPhotoSelectedCallback onPhotoSelectedCallback;

  /**
   * Receives the cropped file; once handed over, this dialog does not delete it.
   */
  public interface OnPhotoSelectedCallback {
    void onImageSelected(File file);
  }

  /**
   * The callback is taken from the parent fragment first, then from the host. If neither
   * implements it and none was passed to newInstance, attaching throws.
   */
  @Override public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    Fragment parentFragment = getParentFragment();
    // A parent fragment that implements the callback wins over both the host and a callback given
    // to newInstance.
    if (parentFragment instanceof OnPhotoSelectedCallback) {
      onPhotoSelectedCallback = (OnPhotoSelectedCallback) getParentFragment();
    } else {
      Object parentObject = requireHost();
      if (parentObject instanceof OnPhotoSelectedCallback) {
        onPhotoSelectedCallback = (OnPhotoSelectedCallback) getHost();
      } else if (onPhotoSelectedCallback == null) {
        throw new IllegalArgumentException("OnPhotoSelectedCallback not find ");
      }
    }

    // requireArguments throws when setArguments was never called, so a dialog built without
    // newInstance fails here.
    imageMaxWidth = requireArguments().getInt(IMAGE_MAX_WIDTH);
    imageMaxHeight = requireArguments().getInt(IMAGE_MAX_HEIGHT);
  }

  /**
   * The size limits go into the arguments and survive re-creation, but the callback lives only in
   * a field; a re-created dialog must get it from its parent fragment or host, or onAttach throws.
   */
  public static ImageSelectionDialog newInstance(int imgMaxWidth, int imgMaxHeight,
      OnPhotoSelectedCallback callback) {
    Bundle bundle = new Bundle();
    bundle.putInt(IMAGE_MAX_WIDTH, imgMaxWidth);
    bundle.putInt(IMAGE_MAX_HEIGHT, imgMaxHeight);
    ImageSelectionDialog dialog = new ImageSelectionDialog();
    dialog.onPhotoSelectedCallback = callback;
    dialog.setArguments(bundle);
    return dialog;
  }

  /**
   * Makes the window transparent, anchors it to the bottom of the screen, and sizes it to full
   * width with content height; getDialog() must be non-null here.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getDialog().getWindow().setGravity(Gravity.BOTTOM);
    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view =
        inflater.inflate(R.layout.is_image_selection_dialog, container, false);
    // Each button starts its action at once when every permission in its list is already held;
    // otherwise it requests them and the action runs from the grant callback.
    view.findViewById(R.id.btn_pick_photo)
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (EasyPermissions.hasPermissions(requireContext(),
                PICK_PHOTO_PERMISSION_LIST)) {
              pickPhoto();
            } else {
              requestPickPhotoPermission();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
    view.findViewById(R.id.btn_take_photo)
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (EasyPermissions.hasPermissions(requireContext(),
                TAKE_PHOTO_PERMISSION_LIST)) {
              takePhoto();
            } else {
              requestTakePhotoPermission();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
    return view;
  }

  private void takePhoto() {
    // The capture always goes to the same file name, so any leftover from an earlier attempt is
    // deleted first; that way exists() in onActivityResult reflects only this capture.
    photoFile = new File(ImageSelectionDialog.getCacheDir(requireContext()), "take_photo.png");
    if (photoFile.exists()) {
      photoFile.delete();
    }
    // The camera app writes into photoFile through a content Uri from ImageFileProvider, not a raw
    // file path.
    Intent intent =
        ImageUtil.createCameraIntent(ImageFileProvider.getUriForFile(requireContext(), photoFile));
    startActivityForResult(intent, REQUEST_CODE_TAKE);
  }

  private void pickPhoto() {
    Intent intent = ImageUtil.createAlbumIntent();
    startActivityForResult(intent, REQUEST_CODE_PICK);
  }

  /**
   * Prefers the external cache dir but falls back to the internal cache when external storage is
   * not mounted or getExternalCacheDir returns null. For example, with external storage unmounted,
   * both the photo and the crop files land in the internal cache.
   */
  @NonNull private static String getCacheDir(Context context) {
    File cacheDir = context.getExternalCacheDir();
    boolean available =
        Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    if (!available || (cacheDir == null)) {
      cacheDir = context.getCacheDir();
    }
    return cacheDir.getAbsolutePath();
  }

  private void cutPhoto(Uri uri) {
    // A timestamp in the name keeps each crop output distinct, so a new crop never reuses the name
    // of a file already handed to the callback.
    cropFile = new File(ImageSelectionDialog.getCacheDir(requireContext()),
        System.currentTimeMillis() + "_crop.png");
    // Crop request built from Ratio(1, 1, imageMaxWidth) and the value 100; its result comes back
    // under REQUEST_CODE_CUTTING.
    Intent intent = ImageUtil.createCropIntent(requireContext(), uri, cropFile,
        new ImageUtil.CropType.Ratio(1, 1, imageMaxWidth), 100);
    startActivityForResult(intent, REQUEST_CODE_CUTTING);
  }

  /**
   * Grants read and write access on uri to each package whose activity can handle intent, as found
   * by queryIntentActivities with MATCH_DEFAULT_ONLY.
   */
  private static void grantUriPermission(Context context, Intent intent, Uri uri) {
    int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    List<ResolveInfo> resInfoList =
        context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    for (ResolveInfo resolveInfo : resInfoList) {
      String packageName = resolveInfo.activityInfo.packageName;
      context.grantUriPermission(packageName, uri, flags);
    }
  }

  /**
   * Requests the camera and storage permissions through CheckPermissionUtil; its callback takes
   * the photo if they are granted and otherwise shows a short toast.
   */
  private void requestTakePhotoPermission() {
    CheckPermissionUtil.INSTANCE.requestPermission(
        requireActivity(),
        TAKE_PHOTO_PERMISSION_LIST,
        "相机权限和访问文件权限",
        "请允许相机权限和访问文件权限，才能拍照",
        new Function1<Boolean, Unit>() {
          @Override public Unit invoke(Boolean hasPermission) {
            if (hasPermission) {
              takePhoto();
            } else {
              ToastUtils.showShort("请允许相机权限和访问文件权限，才能拍照");
            }
            // The callback is a Kotlin Function1 returning Unit, so from Java it returns null.
            return null;
          }
        }
    );
  }

  /**
   * Permission callbacks for taking a photo; onRequestPermissionsResult routes request code 1
   * here.
   */
  private final EasyPermissions.PermissionCallbacks takePhotoPermissionCallback =
      new EasyPermissions.PermissionCallbacks() {
        @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
          // perms holds only the newly granted permissions, so the whole list is checked again
          // before the camera opens.
          if (EasyPermissions.hasPermissions(requireContext(),
              TAKE_PHOTO_PERMISSION_LIST)) {
            takePhoto();
          }
        }

        @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
          // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
          // This will display a dialog directing them to enable the permission in app settings.
          if (EasyPermissions.somePermissionPermanentlyDenied(ImageSelectionDialog.this, perms)) {
            new AppSettingsDialog.Builder(ImageSelectionDialog.this)
                .setTitle("权限请求")
                .setRationale("请允许相机权限和访问文件权限，才能拍照,请在设置页面中开启")
                .build().show();
          } else {
            // Denied but still askable: explain why, and let the positive button request the
            // permissions again; the negative button only records the click.
            new AlertDialog.Builder(requireContext())
                .setTitle("权限请求")
                .setMessage("请允许相机权限和访问文件权限，才能拍照")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    requestTakePhotoPermission();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                  }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog,
                      int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                  }
                })
                .show();
          }
        }

        // Left empty because results reach this object through the fragment's own
        // onRequestPermissionsResult.
        @Override public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        }
      };

  /**
   * Same flow as requestTakePhotoPermission, but it asks only for storage read and ends in
   * pickPhoto.
   */
  private void requestPickPhotoPermission() {

    CheckPermissionUtil.INSTANCE.requestPermission(
        requireActivity(),
        PICK_PHOTO_PERMISSION_LIST,
        "访问文件权限",
        "请允许访问文件权限，才能选择照片",
        new Function1<Boolean, Unit>() {
          @Override public Unit invoke(Boolean hasPermission) {
            if (hasPermission) {
              pickPhoto();
            } else {
              ToastUtils.showShort("请允许访问文件权限，才能获取图片");
            }
            return null;
          }
        }
    );

  }

  /**
   * Counterpart of takePhotoPermissionCallback for the album, used for request code 2; a grant
   * re-checks PICK_PHOTO_PERMISSION_LIST before opening the album.
   */
  private final EasyPermissions.PermissionCallbacks pickPhotoPermissionCallback =
      new EasyPermissions.PermissionCallbacks() {
        @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
          if (EasyPermissions.hasPermissions(requireContext(),
              PICK_PHOTO_PERMISSION_LIST)) {
            pickPhoto();
          }
        }

        @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
          // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
          // This will display a dialog directing them to enable the permission in app settings.
          if (EasyPermissions.somePermissionPermanentlyDenied(ImageSelectionDialog.this, perms)) {
            new AppSettingsDialog.Builder(ImageSelectionDialog.this)
                .setTitle("权限请求")
                .setRationale("请允许访问文件权限，才能获取图片,请在设置页面中开启")
                .build().show();
          } else {
            // Same explain-and-retry dialog as for the camera, with the positive button calling
            // requestPickPhotoPermission.
            new AlertDialog.Builder(requireContext())
                .setTitle("权限请求")
                .setMessage("请允许访问文件权限，才能获取图片")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    requestPickPhotoPermission();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                  }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog,
                      int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                  }
                })
                .show();
          }
        }

        @Override public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        }
      };

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull
  String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Routes results by request code: 1 goes to the take-photo callbacks and 2 to the pick-photo
    // callbacks, while any other code reaches only super.
    if (requestCode == 1) {
      PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults,
          takePhotoPermissionCallback);
    } else if (requestCode == 2) {
      PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults,
          pickPhotoPermissionCallback);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The steps advance only from here: take and pick both lead to cutPhoto, and the cutting
    // result ends the flow.
    switch (requestCode) {
      case REQUEST_CODE_TAKE:
        if (photoFile != null) {
          // Only a successful capture whose file exists goes on to cropping, using the same
          // FileProvider Uri the camera wrote to; otherwise the temporary photo is deleted.
          if (resultCode == Activity.RESULT_OK && photoFile.exists()) {
            cutPhoto(ImageFileProvider.getUriForFile(requireContext(), photoFile));
          } else {
            photoFile.delete();
            photoFile = null;
          }
        }
        break;
      case REQUEST_CODE_PICK:
        // The picked content Uri goes straight to the crop step; with null data nothing happens
        // and the dialog stays open.
        if (data != null) {
          cutPhoto(data.getData());
        }
        break;
      case REQUEST_CODE_CUTTING:
        // The camera original is no longer needed once cropping has returned, so it is deleted
        // whatever the crop outcome.
        if (photoFile != null) {
          photoFile.delete();
          photoFile = null;
        }
        // On success the crop file is handed over and the dialog closes; on cancel or failure the
        // file is deleted and the dialog stays open for another try.
        if (resultCode == Activity.RESULT_OK && cropFile != null && cropFile.exists()) {
          onPhotoSelectedCallback.onImageSelected(cropFile);
          dismiss();
        } else {
          if (cropFile != null) {
            cropFile.delete();
            cropFile = null;
          }
        }
        break;
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // This and the following overrides call super first and then report the lifecycle change to
    // the tracking helper.
    super.onHiddenChanged(hidden);
    SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  public void onResume() {
    super.onResume();
    SensorsDataAutoTrackHelper.trackFragmentResume(this);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }
}
