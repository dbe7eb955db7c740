/*
 * Has no fields or behavior, so constructing it has no effect.
 */
package app.config;

/** 读取包信息前创建的配置（当前无可配置项） */
public class ConfigBuilder {
    public ConfigBuilder() {
    }
}
