/*
 * Computes lowercase MD5 hex digests of strings, byte arrays and files using one MessageDigest per
 * instance. Each successful path ends in md.digest(), which also resets the digest, so separate
 * calls don't mix their data. Because the digest is shared, one instance must not be used by
 * several threads at once. Failures come back as strings: "-1" for a missing file or unsupported
 * encoding, "-2" for a read error, and "" when the File overload catches an IOException.
 */
package com.utils.fileutils.ctrl;

import com.google.inject.Inject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MD5Mrg {
    private final static Logger logger = LoggerFactory.getLogger(MD5Mrg.class);
    protected static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    private final MessageDigest md;

    @Inject
    public MD5Mrg() throws NoSuchAlgorithmException {
        this.md = MessageDigest.getInstance("MD5");
    }

    public String calcuMD5(String str) {
        try {
            return calcuMD5(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("", e);
            return "-1";
        }
    }

    public String calcuMD5(byte[] arr) {
        md.update(arr);
        // Signum 1 reads the 16 digest bytes as a non-negative number. toString(16) drops leading
        // zeros, so the loop below restores 32 digits; e.g. a digest starting 0x0f prints 31
        // digits and gets one '0' prepended.
        BigInteger bigInteger = new BigInteger(1, md.digest());
        String str = bigInteger.toString(16);

        // 将MD5转换成32位
        int needZeroNum = 32 - str.length();
        for (int i = 0; i < needZeroNum; i++) {
            str = "0" + str;
        }
        return str.toLowerCase();
    }

    /**
     * 计算文件的MD5
     * 
     * @param inputFile
     *            :文件
     */
    public String fileMD5(File inputFile) {
        try {
            return fileMD5(inputFile.getAbsolutePath()).toLowerCase();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String fileMD5(String inputFile) throws IOException {
        File f = new File(inputFile);
        // A missing or non-regular file returns "-1" without touching md.
        if (!f.exists() || !f.isFile()) return "-1";

        byte[] resultByteArray;
        // 缓冲区大小（这个可以抽出一个参数）
        int bufferSize = 262144;
        // 缓冲区
        byte[] buffer = new byte[bufferSize];
        try (FileInputStream fileInputStream = new FileInputStream(inputFile);
                DigestInputStream digestInputStream = new DigestInputStream(
                        fileInputStream, md);) {
            // read的过程中进行MD5处理，直到读完文件
            // Reading through the DigestInputStream feeds every byte into md; the data itself is
            // discarded.
            while (digestInputStream.read(buffer) > 0)
                ;
            // 获取最终的MessageDigest
            resultByteArray = md.digest();
            // 拿到结果，也是字节数组，包含16个元素
            return byteArrayToHex2(resultByteArray).toLowerCase();
        } catch (Exception e) {
            // What was read before the failure is dropped, so the next hash starts clean.
            md.reset();
            return "-2";
        }
    }

    public static String byteArrayToHex2(byte[] byteArray) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < byteArray.length; n++) {
            // Masking with 0xFF maps the signed byte to 0–255, e.g. -1 becomes "ff"; single-digit
            // values get a leading '0', so 16 bytes always give 32 characters.
            stmp = Integer.toHexString(byteArray[n] & 0XFF);
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs;
    }
}
