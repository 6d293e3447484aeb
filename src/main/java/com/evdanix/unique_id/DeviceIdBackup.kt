package com.evdanix.unique_id

import android.content.Context
import android.os.Environment
import android.util.Log
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.IOException
import java.security.MessageDigest

internal object DeviceIdBackup {
    private val tag = DeviceIdBackup::class.java.simpleName
    private var prefsName = "unique_id"
    private var supportKey = "MSA_SUPPORT"
    private var deviceIdFileName = ".deviceId"

    private val primaryDirNames = arrayListOf(
        "/Acme/files",
        "/",
        "/Tencent",
        "/alipay"
    )

    private val fallbackDirNames = arrayListOf(
        "/",
        "/Tencent/MicroMsg",
        "/Tencent/MobileQQ",
        "/alipay/com.eg.android.AlipayGphone"
    )

    fun bytesToHex(bytes: ByteArray, upperCase: Boolean): String {
        val sb = StringBuffer()

        for (b in bytes) {
            // Bytes are signed, so negatives are shifted into 0..255; e.g. -1 becomes 255, giving
            // "ff".
            var value = b.toInt()
            if (value < 0) {
                value += 256
            }
            // Pads single hex digits so every byte is two characters; 10 becomes "0a".
            if (value < 16) {
                sb.append("0")
            }
            sb.append(Integer.toHexString(value))
        }
        return if (upperCase) {
            sb.toString().uppercase()
        } else {
            sb.toString().lowercase()
        }
    }

    /**
     * 校验内容是否有效
     */
    fun verifyContent(content: String): Boolean {
        // Valid content is exactly "id,hash"; an id containing a comma would therefore never
        // verify.
        val splits = content.split(",")
        if (splits.size != 2) {
            return false
        }
        return hashContent(splits[0]) == splits[1]
    }

    /**
     * 查找是否存在不同步的备份
     *
     * 返回不同步/损坏的目录列表
     */
    fun findCorruptDirs(): List<File> {
        val result = ArrayList<File>()

        try {
            val dirs = getCandidateDirs()
            for (dir in dirs) {
                val file = File(dir, deviceIdFileName)
                // A directory occupying the backup file name is deleted and the location marked
                // for rewrite.
                if (file.isDirectory) {
                    file.delete()
                    result.add(dir)
                } else {
                    val content = readFileText(file)
                    // Missing files read as empty, so absent backups count as corrupt and get
                    // recreated.
                    if (content.isNullOrEmpty() || !verifyContent(content)) {
                        result.add(dir)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "检测备份异常\n${e.message}")
        }
        return result
    }

    /**
     * 获取可能用来备份UniqueID的目录
     */
    fun getCandidateDirs(): List<File> {
        val result = ArrayList<File>()

        val context = ApplicationHolder.getApplication()
        result.add(context.filesDir)

        val root = Environment.getExternalStorageDirectory()
        val rootDirPath = root.absolutePath + File.separator

        for (path in primaryDirNames) {
            result.add(File(rootDirPath, path))
        }

        for (path in fallbackDirNames) {
            val parent = File(rootDirPath, path)

            // An absent or empty parent is used itself; otherwise each of its subdirectories
            // becomes a candidate.
            if (!parent.exists() || parent.list()?.isEmpty() != false) {
                result.add(parent)
                continue
            }

            parent.listFiles()?.forEach {
                if (it.isDirectory) {
                    result.add(it)
                }
            }
        }
        return result
    }

    /**
     * 从各可能的目录中找出一个有效的备份返回.
     */
    fun restoreIdFromDirs(): String {
        for (dir in getCandidateDirs()) {
            val content = readFileText(File(dir, deviceIdFileName))
            // readFileText returns "" rather than null on missing files, so verification decides
            // validity.
            if (content != null) {
                Log.i(tag, "${dir.absolutePath} = $content")
                if (verifyContent(content)) {
                    // The first valid backup in candidate order wins; app files dir is checked
                    // first.
                    return content.split(",")[0]
                }
            }
        }
        return ""
    }

    /**
     * 计算给定字符串对应的MD5
     */
    fun computeMd5(message: String, upperCase: Boolean): String {
        var messageDigest: MessageDigest? = null
        try {
            messageDigest = MessageDigest.getInstance("MD5")
            messageDigest.update(message.toByteArray())
            return bytesToHex(messageDigest.digest(), upperCase)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns an empty string if the digest cannot be computed.
        return ""
    }

    /**
     * 是否设备被设置为是否支持OAID
     */
    fun isMsaSupported(): Boolean {
        val preferences = ApplicationHolder.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // Defaults to true so the SDK is tried until a failure is recorded.
        return preferences.getBoolean(supportKey, true)
    }

    /**
     * The id is salted before hashing, so a file's hash only verifies against this same salt.
     */
    fun hashContent(content: String) = "$content${"SALT_PLACEHOLDER"}".MD5()

    fun appendHash(content: String) = "$content,${hashContent(content)}"

    fun readFileText(file: File): String? {
        val result = StringBuffer()

        if (!file.exists()) {
            // Missing files and directories both read as "", never null.
            return ""
        }

        if (file.isDirectory) {
            return ""
        }
        try {
            file.source().buffer().use { bufferedReader ->
                var line: String? = null
                // Lines are concatenated without separators, so line breaks in the file are dropped.
                while (bufferedReader.readUtf8Line().also { line = it } != null) {
                    result.append(line)
                }
            }
            return result.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

    fun restoreBackup() {
        try {
            val corruptDirs = findCorruptDirs()
            // Nothing to repair when every candidate already holds a valid backup.
            if (corruptDirs.isEmpty()) {
                return
            }

            // 恢复UniqueID
            val oldUniqueID = restoreIdFromDirs()

            // With no valid backup anywhere, nothing is written; a new id is created later in
            // getUniqueId.
            if (oldUniqueID.isNotEmpty()) {
                backupToDirs(content = appendHash(oldUniqueID), dirs = corruptDirs)
            }

        } catch (e: Exception) {
            Log.e(tag, "恢复备份异常\n${e.message}")
        }
    }

    /**
     * 设置设备是否被设置为支持OAID
     */
    fun setMsaSupported(isSupport: Boolean) {
        val preferences = ApplicationHolder.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        preferences.edit().putBoolean(supportKey, isSupport).apply()
    }

    fun writeFile(file: File, content: String) {
        try {
            if (file.exists()) {
                // The file is recreated rather than overwritten in place, so stale longer content
                // cannot remain.
                file.delete()
            }
            if (!file.exists()) {
                file.createNewFile()
            }

            file.sink().buffer().use { bufferedWriter ->
                bufferedWriter.writeUtf8(content)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Per-directory failures are swallowed so one unwritable location does not stop the rest.
     */
    fun backupToDirs(content: String, dirs: List<File> = getCandidateDirs()) {
        for (dir in dirs) {
            try {
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val dstFile = File(dir, deviceIdFileName)

                writeFile(dstFile, content)
            } catch (e: Exception) {
            }
        }
    }
}
