// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud;

/** Parameter names, as the cloud service reads them. */
public class SpeechConstant {
    public static final String PARAMS = "params";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String TEXT_ENCODING = "text_encoding";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String PITCH = "pitch";
    public static final String VOLUME = "volume";
    public static final String STREAM_TYPE = "stream_type";
    public static final String IVW_THRESHOLD = "ivw_threshold";
    public static final String IVW_SST = "ivw_sst";
    public static final String KEEP_ALIVE = "keep_alive";
}
