/*
 * Static helpers for file-system chores: recursive listing with name exclusion and regex filters,
 * copying single files and directory trees, recursive deletion, path joining, existence checks,
 * and whole-file byte and string reads and writes. The tree copies build on each other:
 * recurseDirs collects the source files, join maps each one under the destination, and
 * copyFileToFile copies it after ensuerFile and ensuerPath create any missing parents. Deletion
 * through del makes each entry writable, removes children before their directory, and retries
 * every delete with 1 ms sleeps until the entry is gone. The class keeps no state between calls.
 */
package com.utils.fileutils.ctrl;

import com.google.common.base.Preconditions;
import com.google.common.io.Files;
import com.google.inject.Inject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 文件增删查
 */
@SuppressWarnings("ALL")
public class FileMrg {

    /**
     * Lets an injector provide instances; all methods are static, so an instance carries nothing.
     */
    @Inject
    public FileMrg() {
    }

    /**
     * Passes the same directory as both start and root, so the start directory itself is kept even
     * if it ends up empty.
     */
    public static void delPathEmptyPath(String path) {
        delPathEmptyPath(new File(path), new File(path));
    }

    public static void delPathEmptyPath(File path) {
        delPathEmptyPath(path, path);
    }

    /**
     * Depth-first: children are handled before the parent is tested, so a chain root/a/b/c of
     * otherwise empty directories is removed from c up to a in one call. The root is recognised by
     * comparing absolute paths.
     */
    private static void delPathEmptyPath(File path, File rootPath) {
        if (!path.exists() || !path.isDirectory()) {
            return;
        }
        File[] fa = path.listFiles();
        // An unreadable directory can't be listed, so it stays.
        if (null == fa) {
            return;
        }
        // Regular files stay; directories below the root are removed once they end up empty.
        for (File f : fa) {
            if (f.isDirectory()) {
                delPathEmptyPath(f, rootPath);
            }
        }
        // The directory is listed again because the loop above may have deleted some of its
        // subdirectories.
        if (path.listFiles().length == 0 && !path.getAbsolutePath().equals(rootPath.getAbsolutePath())) {
            del(path);
        }
    }

    /**
     * Returns regular files only; directories are descended into, not added. A missing or
     * non-directory start gives an empty list, and the order follows listFiles, which is
     * unspecified.
     */
    public static List<File> recurseDirs(File startDir) {
        List<File> fileList = new ArrayList<>(50);
        if (!startDir.exists() || !startDir.isDirectory()) {
            return fileList;
        }
        File[] fa = startDir.listFiles();
        // listFiles gives null on an I/O error, such as a directory that can't be read.
        if (null == fa)
            return fileList;
        for (File item : fa) {
            if (item.isDirectory()) {
                fileList.addAll(recurseDirs(item));
            } else {
                fileList.add(item);
            }
        }
        return fileList;
    }

    /**
     * @param excludeFileName
     *            需要从lst中排除的文件名字的集合
     */
    public static List<File> recurseDirs(File startDir, Set<String> excludeFileName) {
        List<File> fileList = new ArrayList<>(50);
        if (!startDir.exists() || !startDir.isDirectory()) {
            return fileList;
        }
        File[] fa = startDir.listFiles();
        // listFiles gives null on an I/O error, such as a directory that can't be read.
        if (null == fa)
            return fileList;
        for (File item : fa) {
            // Exclusion is by bare name at every depth, so a directory whose name is in the set
            // has its whole subtree skipped, e.g. {"target"} drops every entry named target.
            if (excludeFileName.contains(item.getName())) {
                continue;
            }
            if (item.isDirectory()) {
                fileList.addAll(recurseDirs(item, excludeFileName));
            } else {
                fileList.add(item);
            }
        }
        return fileList;
    }

    /**
     * 递归筛选文件夹下符合条件的文件
     * 
     * @param startDir
     *            递归起始文件夹
     * @param regex
     *            筛选条件（正则表达式）
     */
    public static List<File> recurseDirs(File startDir, String regex, Set<String> excludeFileName) {
        List<File> fileList = new ArrayList<>(50);
        if (!startDir.exists() || !startDir.isDirectory()) {
            return fileList;
        }
        File[] fa = startDir.listFiles();
        // listFiles gives null on an I/O error, such as a directory that can't be read.
        if (null == fa)
            return fileList;
        for (File item : fa) {
            if (excludeFileName.contains(item.getName())) {
                continue;
            }
            if (item.isDirectory()) {
                fileList.addAll(recurseDirs(item, regex, excludeFileName));
            } else if (item.isFile() && item.getName().matches(regex)) {
                fileList.add(item);
            }
        }
        return fileList;
    }

    /**
     * 递归筛选文件夹下符合条件的文件
     * 
     * @param startDir
     *            递归起始文件夹
     * @param regex
     *            筛选条件（正则表达式）
     */
    public static List<File> recurseDirs(File startDir, String regex) {
        List<File> fileList = new ArrayList<>(50);
        if (!startDir.exists() || !startDir.isDirectory()) {
            return fileList;
        }
        File[] fa = startDir.listFiles();
        // listFiles can return null on an I/O error even for an existing directory.
        if (null == fa)
            return fileList;
        for (File item : fa) {
            if (item.isDirectory()) {
                fileList.addAll(recurseDirs(item, regex));
            } else if (item.getName().matches(regex)) {
                fileList.add(item);
            }
        }
        return fileList;
    }

    /** a file is src file,don't delete this file */
    public static void copyFileToFile(File src, File des) throws IOException {
        // A missing source is silently ignored; an existing source that is not a regular file
        // throws IllegalArgumentException.
        if (!src.exists()) {
            return;
        }
        Preconditions.checkArgument(src.isFile(), String.format("src is not file : %s", src.getAbsolutePath()));
        // Creates des and its parent directories first; Guava's Files.copy then overwrites its
        // contents.
        ensuerFile(des);
        Files.copy(src, des);
    }

    /** a file is src file,don't delete this file */
    public static void copyFileToFile(String src, String des) throws IOException {
        copyFileToFile(new File(src), new File(des));
    }

    /** a file is src file,and des is path */
    public static void copyFileToPath(File src, File des) throws IOException {
        if (!src.exists()) {
            return;
        }
        Preconditions.checkArgument(src.isFile(), String.format("src is not file: %s", src.getAbsolutePath()));
        // A missing des is allowed: the target is join(des, name), e.g. /a/x.txt into /b gives
        // /b/x.txt, and copyFileToFile creates /b as a parent.
        if (des.exists()) {
            Preconditions.checkArgument(des.isDirectory(),
                    String.format("des is not a path: %s", des.getAbsolutePath()));
        }
        copyFileToFile(src.getAbsolutePath(), join(des.getAbsolutePath(), src.getName()));
    }

    /** a file is src file,and des is path */
    public static void copyFileToPath(String src, String des) throws IOException {
        copyFileToPath(new File(src), new File(des));
    }

    /** src is path,des is path */
    public static void copyPathBePath(File src, File des) throws IOException {
        // Copying a directory onto itself returns early, since the del(des) below would otherwise
        // delete the source.
        if (src.getAbsolutePath().equals(des.getAbsolutePath())) {
            return;
        }
        if (!src.exists()) {
            return;
        }
        Preconditions.checkArgument(src.isDirectory(), String.format("src is not path: %s", src.getAbsolutePath()));
        // des is removed entirely first, so the result mirrors src instead of merging into
        // existing content.
        del(des);
        List<File> totalSrcFile = recurseDirs(src);
        for (File f : totalSrcFile) {
            // Strips the src prefix, e.g. src /a and file /a/sub/f.txt give "/sub/f.txt", which
            // join turns into /b/sub/f.txt. Empty subdirectories are not recreated, because
            // recurseDirs returns files only.
            String relativePath = f.getAbsolutePath().substring(src.getAbsolutePath().length());
            File finalPath = new File(join(des.getAbsolutePath(), relativePath));
            if (f.isFile()) {
                copyFileToFile(f, finalPath);
            }
        }
    }

    /** src is path,des is path */
    public static void copyPathBePath(String src, String des) throws IOException {
        copyPathBePath(new File(src), new File(des));
    }

    /** do not delete src files and path */
    public static void copyPathContentToPath(File src, File des) throws IOException {
        if (!src.exists()) {
            return;
        }
        ensuerPath(des);
        Preconditions.checkArgument(src.isDirectory(), String.format("src is not path: %s", src.getAbsolutePath()));
        // des itself is not cleared: top-level files overwrite same-named ones, but each
        // subdirectory goes through copyPathBePath, which deletes and replaces the matching
        // subdirectory under des.
        for (File srcOneFile : src.listFiles()) {
            if (srcOneFile.isFile()) {
                copyFileToPath(srcOneFile, des);
            } else {
                copyPathBePath(srcOneFile.getAbsolutePath(), join(des.getAbsolutePath(), srcOneFile.getName()));
            }
        }
    }

    /** do not delete src files and path */
    public static void copyPathContentToPath(String src, String des) throws IOException {
        copyPathContentToPath(new File(src), new File(des));
    }

    public static void del(File file) {
        del(file.getAbsolutePath());
    }

    /**
     * Deletes a single file or a whole tree; a missing path does nothing. Each entry is made
     * writable before its deletion is attempted.
     */
    public static void del(String path) {
        File p = new File(path);
        if (!p.exists()) {
            return;
        }
        if (!p.canWrite()) {
            p.setWritable(true);
        }
        if (p.isFile()) {
            ensuerDelFile(p);
            return;
        }
        // Children are removed first because File.delete fails on a non-empty directory.
        for (File f : p.listFiles()) {
            if (!f.canWrite()) {
                f.setWritable(true);
            }
            if (f.isFile()) {
                ensuerDelFile(f);
            } else {
                del(f.getAbsolutePath());
            }
        }
        // Waits until the directory appears empty before deleting it; this never ends if something
        // keeps adding entries, unless the thread is interrupted.
        while (p.listFiles().length != 0) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
        }
        ensuerDelFile(p);
    }

    /**
     * Converts both '\' and '/' in f to the platform separator, then appends f to the absolute
     * form of path with exactly one separator between them. On Unix, join("/a", "b\\c") gives
     * "/a/b/c" and join("/a", "/b") gives "/a/b". Separators in path are left as they are.
     */
    public static String join(String path, String f) {
        f = f.replace("\\", File.separator);
        f = f.replace("/", File.separator);
        if (f.startsWith(File.separator)) {
            return new File(new File(path).getAbsolutePath() + f).getAbsolutePath();
        }
        return new File(new File(path).getAbsolutePath() + File.separator + f).getAbsolutePath();
    }

    /**
     * Applies the two-argument join to each part in turn, e.g. join("/a", "b", "c") gives
     * "/a/b/c"; with no parts it returns path's absolute form. A call with exactly two strings
     * resolves to the non-varargs overload.
     */
    public static String join(String path, String... strings) {
        String rt = new File(path).getAbsolutePath();
        for (String one : strings) {
            rt = join(rt, one);
        }
        return new File(rt).getAbsolutePath();
    }

    /**
     * Polls every millisecond with no timeout, so it blocks until the path appears or the thread is
     * interrupted.
     */
    public static void waitExist(String fileOrPath) {
        File f = new File(fileOrPath);
        while (!f.exists()) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Retries until the file is gone; while deletion keeps failing only an interrupt ends it.
     */
    private static void ensuerDelFile(File file) {
        while (true) {
            try {
                // File.delete signals failure by returning false rather than throwing, so the
                // existence check below decides whether to retry.
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!file.exists()) {
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void ensuerFile(String file) {
        ensuerFile(new File(file));
    }

    public static void ensuerFile(File file) {
        if (file.exists()) {
            return;
        }
        // a bare relative file name has no parent directory to create
        File parent = file.getParentFile();
        if (parent != null) {
            ensuerPath(parent);
        }
        try {
            // createNewFile returns false without error if the file appeared in the meantime; an
            // IOException is rethrown unchecked.
            file.createNewFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void ensuerPath(String path) {
        ensuerPath(new File(path));
    }

    public static void ensuerPath(File path) {
        // mkdirs creates all missing ancestors and does nothing if a regular file already occupies
        // the path; its boolean result is ignored.
        if (!path.isDirectory() || !path.exists()) {
            path.mkdirs();
        }
    }

    public static byte[] load(String path) throws FileNotFoundException, IOException {
        return load(new File(path));
    }

    /**
     * Reads the whole file into memory; the stream is closed by the try-with-resources.
     */
    public static byte[] load(File file) throws FileNotFoundException, IOException {
        try (FileInputStream fis = new FileInputStream(file);) {
            return readStreamAsBytes(fis);
        }
    }

    /**
     * Missing parents are created first; FileOutputStream then truncates any existing content
     * before writing.
     */
    public static void saveBytesAsFile(String path, byte[] content) throws FileNotFoundException, IOException {
        File f = new File(path);
        if (!f.exists() || !f.isFile()) {
            ensuerFile(f);
        }
        try (FileOutputStream fos = new FileOutputStream(f);) {
            fos.write(content);
        }
    }

    public static void saveInputStreamAsFile(String path, InputStream is) throws FileNotFoundException, IOException {
        // Whatever is at path, even a directory tree, is deleted first, then the stream is copied
        // in 1 KB chunks. is is read until read returns 0 or -1, and it is not closed here.
        del(path);
        File f = new File(path);
        if (!f.exists() || !f.isFile()) {
            ensuerFile(f);
        }
        byte[] b = new byte[1024];
        int length = 0;

        try (FileOutputStream fos = new FileOutputStream(f);) {
            while ((length = is.read(b)) > 0) {
                fos.write(b, 0, length);
            }
        }
    }

    public static void saveStringAsFile(String path, String content) throws FileNotFoundException, IOException {
        File f = new File(path);
        if (!f.exists() || !f.isFile()) ensuerFile(f);
        try (FileOutputStream fos = new FileOutputStream(f);) {
            // Content is always written as UTF-8, replacing any previous contents of the file.
            fos.write(content.getBytes(Charset.forName("UTF-8")));
        }
    }

    /**
     * Read file contents as a byte array
     * 
     * @param file
     *            file object
     * @return byte array
     */
    public static byte[] readFileAsBytes(File file) throws Exception {
        // A missing, non-regular or zero-length file yields an empty array instead of an
        // exception.
        if (!file.exists() || !file.isFile()) return new byte[0];
        if (file.length() == 0) {
            return new byte[0];
        } else {
            // The FileInputStream is closed inside readStreamAsBytes, because closing the
            // BufferedInputStream wrapper closes it too.
            return readStreamAsBytes(new FileInputStream(file));
        }
    }

    /**
     * Read stream income as a byte array
     * 
     * @param is
     *            input stream
     * @return byte array
     */
    public static byte[] readStreamAsBytes(InputStream is) throws IOException {
        // Closing the buffered wrapper also closes is, so the caller's stream cannot be reused
        // afterwards. Reads until end of stream.
        try (BufferedInputStream in = new BufferedInputStream(is); ByteArrayOutputStream out = new ByteArrayOutputStream();) {

            byte[] temp = new byte[1024];
            int size = 0;
            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
            return out.toByteArray();
        }
    }

    public static boolean existPath(String path) {
        return existPath(new File(path));
    }

    /**
     * True only for an existing directory; a regular file at the path gives false.
     */
    public static boolean existPath(File file) {
        if (!file.exists()) return false;
        if (!file.isDirectory()) return false;
        return true;
    }

    public static boolean existFile(String filePath) {
        return existFile(new File(filePath));
    }

    /**
     * True only for an existing regular file; a directory at the path gives false.
     */
    public static boolean existFile(File file) {
        if (!file.exists()) return false;
        if (!file.isFile()) return false;
        return true;
    }
}
