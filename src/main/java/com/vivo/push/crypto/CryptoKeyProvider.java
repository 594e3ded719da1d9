package com.vivo.push.crypto;

/**
 * 密钥提供者的标记接口
 */
public interface CryptoKeyProvider {
}
