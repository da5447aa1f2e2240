/*
 * Runtime-retained marker for classes that names the LinkType a provisioning strategy class
 * handles, so code can read it through reflection.
 */
package com.aliyun.alink.business.devicecenter.config.annotation;

import com.aliyun.alink.business.devicecenter.api.add.LinkType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配网策略注解, 标明实现类对应的 linkType
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ConfigStrategy {
    LinkType linkType();
}
