package media

/**
 * 常用 MIME 类型
 */
object MimeTypes {
    const val imageJpeg = "image/jpeg"
    const val imagePng = "image/png"
    const val imageJpg = "image/jpg"
    const val audioMpeg = "audio/mpeg"
    const val audioMp3 = "audio/mp3"
    const val audioMp4 = "audio/mp4"
}
