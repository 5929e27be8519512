/*
 * Signs, verifies, encrypts and decrypts with RSA, taking each key as two Base64 strings of raw
 * modulus and exponent bytes. Every method decodes both strings, reads them as unsigned big
 * integers, builds a key through KeyFactory, then runs Signature or Cipher over the whole input.
 * No state is shared between calls. Any exception is caught and printed, and the method then
 * returns null or false.
 */
package net.ralnetor.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 算法，非对称加密。
 */
public class RSAUtils {

	/** 算法名称 **/
	public static final String KEY_ALGORITHM = "RSA";
	/** 签名对象名称 **/
	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

	/**
	 * 签名
	 */
	public static String sign(byte[] data, String publicKey, String privateKey) {
		String str = null;
		try {
			byte[] d = Base64.decode(privateKey, Base64.DEFAULT);

			// The publicKey argument supplies the modulus n here, and privateKey supplies the
			// private exponent d.
			byte[] n = Base64.decode(publicKey, Base64.DEFAULT);

			// 构造 BigInteger 对象
			BigInteger b1 = new BigInteger(1, n);
			// The sign argument 1 reads the bytes as a positive magnitude, so a leading byte of
			// 0x80 or more is not taken as negative; the single byte 0xFF gives 255, not -1.
			BigInteger b2 = new BigInteger(1, d);

			// 生成私钥
			RSAPrivateKeySpec spec = new RSAPrivateKeySpec(b1, b2);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey privateK = keyFactory.generatePrivate(spec);

			// 用私钥对信息生成数字签名
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initSign(privateK);
			signature.update(data);

			// The raw signature bytes come back as Base64 text through Base64Utils; null is
			// returned if any earlier step threw.
			str = Base64Utils.encode(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 验签
	 */
	public static boolean verify(byte[] data, String sign, String publicKey,
			String exponent) {
		boolean res = false;
		try {
			byte[] n = Base64.decode(publicKey, Base64.DEFAULT);
			byte[] e = Base64.decode(exponent, Base64.DEFAULT);

			// 构造 BigInteger 对象
			BigInteger b1 = new BigInteger(1, n);
			BigInteger b2 = new BigInteger(1, e);

			// 生成公钥
			RSAPublicKeySpec spec = new RSAPublicKeySpec(b1, b2);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PublicKey publicK = keyFactory.generatePublic(spec);

			// 验证信息签名
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initVerify(publicK);
			signature.update(data);
			// The sign text is decoded with Base64Utils, matching what sign() produces; a mismatch
			// and a thrown exception both give false.
			res = signature.verify(Base64Utils.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 公钥加密
	 * 
	 * @param data 要加密的数据
	 * @param publicKey 公钥模
	 * @param exponent 公钥指数
	 * @return 加密后的数据
	 */
	public static byte[] encrypt(byte[] data, String publicKey, String exponent) {
		byte[] ret = null;
		try {
			byte[] n = Base64.decode(publicKey, Base64.DEFAULT);
			byte[] e = Base64.decode(exponent, Base64.DEFAULT);

			// 构造 BigInteger 对象
			BigInteger b1 = new BigInteger(1, n);
			BigInteger b2 = new BigInteger(1, e);

			// 生成公钥
			RSAPublicKeySpec spec = new RSAPublicKeySpec(b1, b2);
			KeyFactory fact = KeyFactory.getInstance(KEY_ALGORITHM);
			PublicKey pubKey = fact.generatePublic(spec);

			// 对数据加密
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			// PKCS#1 v1.5 padding allows one block of at most the modulus length minus 11 bytes,
			// for example 117 bytes with a 1024-bit key; longer input throws and null is returned.
			ret = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 私钥解密
	 * 
	 * @param data 待解密的数据
	 * @param publicKey 私钥模
	 * @param privateKey 私钥指数
	 * @return 解密后的数据
	 */
	public static byte[] decrypt(byte[] data, String publicKey,
			String privateKey) {
		byte[] ret = null;
		try {
			byte[] d = Base64.decode(privateKey, Base64.DEFAULT);
			byte[] n = Base64.decode(publicKey, Base64.DEFAULT);

			// 构造 BigInteger 对象
			BigInteger b1 = new BigInteger(1, n);
			BigInteger b2 = new BigInteger(1, d);

			KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");

			RSAPrivateKeySpec spec = new RSAPrivateKeySpec(b1, b2);
			PrivateKey privKey = factory.generatePrivate(spec);
			cipher.init(Cipher.DECRYPT_MODE, privKey);
			// A single ciphertext block like the one encrypt() returns is expected; the padding is
			// stripped to give the original bytes, or null if anything fails.
			ret = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
