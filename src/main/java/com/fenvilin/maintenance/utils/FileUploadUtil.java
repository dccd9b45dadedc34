/*
 * Stores uploaded multipart files under a configured directory and builds a Material record for
 * each one. Each batch method checks every file's extension against a comma-separated allow-list
 * before any file is written. Each file then gets a UUID-based name, its parent directories and an
 * empty target file are created, and the upload is transferred into it. A new instance of the
 * requested Material subtype is filled with the stored name, original name, extension, public link
 * and size. The directory and link base come from Spring properties written into static fields, so
 * the static methods have them only after Spring has created this bean.
 */
package com.fenvilin.maintenance.utils;

import com.fenvilin.maintenance.domain.entity.Material;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.exception.FileException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class FileUploadUtil {

    /**
     * Concatenated directly before childFile, so it must end with a separator, for example
     * "/data/upload/".
     */
    private static String path;

    /**
     * Public URL base, joined to childFile and the stored name the same way as path.
     */
    private static String host;

    /**
     * Spring calls this setter on the bean instance, and it writes the static field that the
     * static methods read.
     */
    @Value("${upload.location}")
    public void setPath(String path) {
        FileUploadUtil.path = path;
    }

    @Value("${upload.host}")
    public void setHost(String host) {
        FileUploadUtil.host = host;
    }

    /**
     * 上传文件
     *
     * @param files       上传的文件
     * @param childFile   子文件夹
     * @param extensions  上传的类型
     *                    null 为不限定
     *                    其他以逗号隔开
     * @param materialOut 资料类
     * @throws IOException IO异常
     */
    public static <T extends Material> List<T> saveFile(MultipartFile[] files, String childFile, String extensions,
            Class<T> materialOut) throws IOException {
        // All files are checked before any is written, so one disallowed extension rejects the
        // whole batch with nothing saved.
        Boolean allowed = checkType(files, extensions);
        if (allowed) {
            List<T> list = new ArrayList<>();
            // Files are saved in array order; if one fails, the files already written stay on disk
            // and the exception propagates.
            for (MultipartFile file : files) {
                T t = saveFile(file, childFile, false, materialOut);
                list.add(t);
            }
            return list;
        } else {
            throw new DescribeException(-45, "上传的类型只能是 " + extensions);
        }
    }

    /**
     * 上传图片
     *
     * @param files       上传的文件
     * @param childFile   子文件夹
     * @param extensions  上传的类型
     *                    null 为不限定
     *                    其他以逗号隔开
     * @param materialOut 资料类
     * @throws IOException IO异常
     */
    public static <T extends Material> List<T> saveImage(MultipartFile[] files, String childFile, String extensions,
            Class<T> materialOut) throws IOException {
        // Same validation and loop as the file variant; the only difference is the flag passed to
        // the per-file save.
        Boolean allowed = checkType(files, extensions);
        if (allowed) {
            List<T> list = new ArrayList<>();
            for (MultipartFile file : files) {
                T t = saveFile(file, childFile, true, materialOut);
                list.add(t);
            }
            return list;
        } else {
            throw new DescribeException(-45, "上传的类型只能是 " + extensions);
        }
    }

    /**
     * 创建文件
     *
     * @param path 文件路径
     * @throws IOException IO异常
     */
    public static File createFile(String path) throws IOException {
        //获取文件的路径
        String fullPath = FilenameUtils.getFullPath(path);
        //创建文件夹
        File file = new File(fullPath);
        // getFullPath keeps the trailing separator, for example "/data/upload/contract/a.pdf"
        // gives "/data/upload/contract/"; directories are created only when missing.
        if (!file.isDirectory()) {
            boolean mkdirs = file.mkdirs();
            if (!mkdirs) {
                throw new FileException(ExceptionEnum.DIRECTORY_CREATE_ERROR);
            }
        }
        // An existing file is left in place, and the later transferTo overwrites its content.
        file = new File(path);
        //创建文件
        if (!file.exists()) {
            boolean createNewFile = file.createNewFile();
            if (!createNewFile) {
                throw new FileException(ExceptionEnum.FILE_CREATE_ERROR);
            }
        }
        return file;
    }

    private static <T extends Material> T saveFile(MultipartFile file, String childFile, Boolean isImage,
            Class<T> materialOut) throws IOException {
        String fileName = file.getOriginalFilename();
        System.out.println("===> fileName " + fileName);
        // The extension keeps its case, so "report.final.PDF" gives "PDF" and the stored name ends
        // in ".PDF".
        String extension = FilenameUtils.getExtension(fileName);
        String newFileName = getUniqueName(extension);
        System.out.println("===> newFileName " + newFileName);
        // Example: path "/data/upload/", childFile "contract" and a UUID name ending in ".pdf"
        // give "/data/upload/contract/" followed by that name; the link follows the same pattern
        // with host.
        String savePath = path + childFile + '/' + newFileName;
        String link = host + childFile + '/' + newFileName;
        System.out.println("===> savePath " + savePath);
        System.out.println("===> link " + link);
        //创建文件
        File target = createFile(savePath);
        // 将上传的文件保存到目标目录
        file.transferTo(target);
        try {
            // Needs an accessible no-argument constructor on the requested type; reflection
            // failures become a DescribeException.
            T t = materialOut.newInstance();
            // The setters return the instance, which lets them be chained.
            t.setUnique_name(newFileName).setOriginal_name(fileName)
                    .setType(extension).setLink(link).setSize(file.getSize());
            return t;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new DescribeException(-100, "内部错误");
        }
    }

    /**
     * 缩略图
     *
     * @param file      上传文件
     * @param savePath  上传地址
     * @param childFile 子文件夹地址
     * @param extension 文件后缀
     * @throws IOException IO 异常
     */
    private static String thumbnails(MultipartFile file, String savePath, String childFile, String extension)
            throws IOException {
        String thumbPath = path + childFile + "/thumb/" + getUniqueName(extension);
        File target = createFile(thumbPath);
        file.transferTo(target);
        //如果是png 变成jpg
        //如果是jpg 直接处理
        if ("png".equalsIgnoreCase(extension)) {
            //去除文件后缀
            String removeExtensionFilePath = FilenameUtils.removeExtension(thumbPath);
            System.out.println("===> removeExtensionFilePath " + removeExtensionFilePath);
            Thumbnails.of(savePath).scale(1)
                    .outputQuality(0.5F)
                    .outputFormat("jpg")
                    .toFile(getServerPath(removeExtensionFilePath));
            thumbPath = removeExtensionFilePath + ".jpg";
        } else {
            Thumbnails.of(savePath).scale(1).outputQuality(0.5F).toFile(getServerPath(thumbPath));
        }
        return thumbPath;
    }

    /**
     * 检查类型
     *
     * @param files      上传的文件
     * @param extensions 允许的文件类型
     * @return 是否允许
     */
    public static Boolean checkType(MultipartFile[] files, String extensions) {
        // Starting from true means an empty array is allowed; the loop stops at the first
        // disallowed file and does not inspect later ones.
        Boolean allowed = true;
        for (MultipartFile file : files) {
            // A null or zero-length upload throws rather than returning false.
            if (ObjectUtils.isEmpty(file) || file.isEmpty()) {
                throw new DescribeException(ExceptionEnum.FILE_UPLOAD_OBJECT_NOT_EXIST);
            }
            String fileName = file.getOriginalFilename();
            String extension = FilenameUtils.getExtension(fileName);
            // A file name with no extension throws rather than returning false.
            if (StringUtils.isEmpty(extension)) {
                throw new DescribeException(ExceptionEnum.FILE_UPLOAD_TYPE_NOT_DEFINED);
            }
            allowed = isContains(extensions, extension);
            if (BooleanUtils.isFalse(allowed)) {
                break;
            }
        }
        return allowed;
    }

    /**
     * 比较后缀名
     *
     * @param extension     后缀
     * @param extensionName 需要比较的后缀
     * @return 是否存在
     */
    public static Boolean isContains(String extension, String extensionName) {
        // A null or empty allow-list means no restriction.
        if (StringUtils.isNotEmpty(extension)) {
            // StringUtils.split drops empty tokens but does not trim, so "jpg,png" gives
            // ["jpg","png"] while "jpg, png" keeps " png".
            String[] extensions = StringUtils.split(extension, ",");
            if (ArrayUtils.isNotEmpty(extensions)) {
                List<String> extensionsList = Arrays.asList(extensions);
                // Only the file's extension is lowercased, so list entries must be lowercase:
                // "PNG" matches "jpg,png", but "png" does not match "JPG,PNG".
                return extensionsList.contains(extensionName.toLowerCase());
            } else {
                // Reached only when the list holds nothing but commas, such as ",,", whose split
                // is empty.
                return extension.equalsIgnoreCase(extensionName);
            }
        } else {
            return true;
        }
    }

    /**
     * 获取唯一名字
     *
     * @param extension 后缀
     * @return 唯一名字
     */
    private static String getUniqueName(String extension) {
        // For example "pdf" gives a random UUID plus ".pdf"; the extension is non-empty here
        // because checkType rejects files without one.
        return UUID.randomUUID().toString() + "." + extension;
    }

    /**
     * 获取服务器地址
     *
     * @param destPath 文件路径
     * @return 服务器地址
     */
    private static String getServerPath(String destPath) {
        return FilenameUtils.separatorsToSystem(path + destPath);
    }

}
