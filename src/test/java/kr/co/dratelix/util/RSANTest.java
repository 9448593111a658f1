/*
 * Checks RSAN encryption against a 1024-bit key pair made once for the class, decrypting with
 * RSA/ECB/PKCS1Padding and the private key, and checks the modulus size of the key from
 * createPublicKeyASN1.
 */
package kr.co.dratelix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;

public class RSANTest
{
	private static KeyPair keys;

	@BeforeClass
	public static void makeKeys() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
	}

	private static byte[] decrypt(byte[] cipherText) throws Exception
	{
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		return cipher.doFinal(cipherText);
	}

	@Test
	public void encRsaDecryptsWithThePrivateKey() throws Exception
	{
		// encRSA takes the public key as Base64 of its X.509 encoding and returns the ciphertext
		// as Base64.
		String publicKey = java.util.Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
		String cipherText = RSAN.encRSA(publicKey, "seed key");
		assertEquals("seed key", new String(decrypt(java.util.Base64.getDecoder().decode(cipherText))));
	}

	@Test
	public void encPublicKeyRsaUnderCreatedKeyDecryptsWithThePrivateKey() throws Exception
	{
		byte[] source = { 0, 1, 2, (byte) 0xFF };
		// createPublicKey takes the encoded key bytes directly, and the input includes 0 and 0xFF
		// to show that binary bytes survive.
		byte[] cipherText = RSAN.encPublicKeyRSA(source, RSAN.createPublicKey(keys.getPublic().getEncoded()));
		assertArrayEquals(source, decrypt(cipherText));
	}

	@Test
	public void embeddedKeyIsA1024BitRsaKey() throws Exception
	{
		// With an empty argument, createPublicKeyASN1 must still give a key with a 1024-bit
		// modulus, so each RSA output block is 128 bytes.
		assertEquals(1024, ((RSAPublicKey) RSAN.createPublicKeyASN1("")).getModulus().bitLength());
	}
}
