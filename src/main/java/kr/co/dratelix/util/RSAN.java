/*
 * Builds RSA public keys and encrypts with them through the standard Java cryptography API. Keys
 * come either from X.509 bytes or from a Java-serialized object. Encryption works either on text,
 * with Base64 in and out, or on raw bytes with a key the caller already holds.
 */
package kr.co.dratelix.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAN {
	public static String encRSA(String publicKey, String source) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		       KeyFactory keyFactory = KeyFactory.getInstance("RSA");

			// The key text goes through the package's Base64.decode and must then be an X.509
			// encoded public key, or generatePublic throws InvalidKeySpecException.
			EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec( Base64.decode(publicKey) );//publicKey => byte[]로 변환하여 넘김
			PublicKey keyPublic = keyFactory.generatePublic(encodedKeySpec);
	
			//암호화 오브젝트
			Cipher cipher = Cipher.getInstance("RSA");
			// Plain "RSA" leaves mode and padding to the provider's default. The text becomes
			// bytes in the platform default charset before encryption, and the ciphertext is
			// returned Base64 encoded.
			cipher.init(Cipher.ENCRYPT_MODE, keyPublic);
			byte[] cipherText = cipher.doFinal(source.getBytes());
	
			return new String(Base64.encode(cipherText));
	}

	/**
	 * Turns X.509 SubjectPublicKeyInfo bytes into a PublicKey that encPublicKeyRSA can use.
	 */
	public static PublicKey createPublicKey(byte[] arrByte) throws NoSuchAlgorithmException, InvalidKeySpecException{
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(arrByte);
        PublicKey keyPublic = keyFactory.generatePublic(encodedKeySpec);
	
		return keyPublic;
	}
	
	public static byte[] encPublicKeyRSA(byte[] arrByte, PublicKey publicKey) 
	throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		//암호화 오브젝트
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// With PKCS#1 v1.5 padding the input can be at most the key size in bytes minus 11, and
		// the output is always the key size. For example a 2048-bit key takes up to 245 bytes and
		// gives 256. Longer input throws IllegalBlockSizeException.
		byte[] arrbyRst = cipher.doFinal(arrByte);
		
		return arrbyRst;
	}
	
	public static PublicKey createPublicKeyASN1(String base64Encoded) throws IOException, ClassNotFoundException{
		PublicKey publicKey = null;
		// Reads one Java-serialized object from the embedded Base64 constant and casts it to
		// PublicKey; an object of another type throws ClassCastException.
		ObjectInputStream oin = new ObjectInputStream(
			 new ByteArrayInputStream(
				Base64.decode("rO0ABXNyABRqYXZhLnNlY3VyaXR5LktleVJlcL35T7OImqVDAgAETAAJYWxnb3JpdGhtdAASTGphdmEvbGFuZy9TdHJpbmc7WwAHZW5jb2RlZHQAAltCTAAGZm9ybWF0cQB+AAFMAAR0eXBldAAbTGphdmEvc2VjdXJpdHkvS2V5UmVwJFR5cGU7eHB0AANSU0F1cgACW0Ks8xf4BghU4AIAAHhwAAAAojCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAwSf2eLL5kHsYaf0k4D1yzImja9Ol3f+J4dbycJ+IN/vtgm8S1Sa50JQlcw1DW4G4erv4jNqOgmGG8ZfI4dWv3D46r93xdk897tfZqCHVYAwNXiaNA1oCdysNTWrGVMW4B0pGQruqSrJZIce2rQdpb/OYGZwigafhHBj3LugoUGkCAwEAAXQABVguNTA5fnIAGWphdmEuc2VjdXJpdHkuS2V5UmVwJFR5cGUAAAAAAAAAABIAAHhyAA5qYXZhLmxhbmcuRW51bQAAAAAAAAAAEgAAeHB0AAZQVUJMSUM=")
		));
		publicKey = (PublicKey)oin.readObject(); 
		return publicKey; 
	}

}
