package com.torvinor.repository.entity.dto

import java.io.Serializable

/**
 * 核心安全 认证config
 * @param token 秘钥
 */
class AuthDTO(var token: String = "") : Serializable
