/*
 * Builds OTP token devices in two steps. The constructor parses and checks a colon-separated
 * configuration string and stores the chosen algorithm, OTP length, hash size, time step and RC
 * flag in fields. createDevice then turns a serial number, PIN and random input into a token using
 * those fields. Key material comes from stretching the PIN and five random bytes against the
 * serial, with an iteration count picked by the serial's first digit and routed through the shared
 * static KeyDerivationConfig.iterations. Check failures surface as InvalidConfigException or
 * NotSupportedException, with a message naming the expected format.
 */
package unnamed;

final public class OtpTokenFactory implements DeviceFactory {
    public int timeStep = 30;
    public int mode; 
    public int otpLength = 8;
    public int shaBits = 1;
    public int algorithm = 1;
    public int rcEnabled = 0;
    public String config = null;
    
    
    /**
     * Checks fields by position and requires each one to be exactly NAME-VALUE. Fields 1 (PIN) and
     * 4 (MODE) are counted but their contents are never examined, and the mode argument is stored
     * as given. For example,
     * ALGO-TOTP:PIN-1:SHA-1:OTPLEN-6:MODE-1:ENC-3DES:PBKD-1:TIMESTEP-30:RC-ON yields algorithm 1,
     * shaBits 1, otpLength 6, timeStep 30 and rcEnabled 1.
     */
    public OtpTokenFactory (String config, int mode) throws NotSupportedException, InvalidConfigException {
        
        this.mode = mode;
        
        if (config == null || config.length() == 0) {
            throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");
        }
        
        String[] params = StringSplitter.split(config, ":");
        
        // Eight fields are required and a ninth, RC, is optional; any other count is rejected
        // before a single field is parsed.
        if (params.length < 8 || params.length > 9) {
            throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");      
        }
        
        // Expect --- ALGO-[HOTP|TOTP] -------------------------------->
        
        String[] tmpStr = StringSplitter.split(params[0], "-");
        
        if (tmpStr.length != 2) {
            throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}");
        }
        
        if (tmpStr[0].compareTo("ALGO") != 0) {
            throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}");
        }
        
        // HOTP is stored as 0 and TOTP as 1.
        if (tmpStr[1].compareTo("HOTP") == 0) {
            this.algorithm = 0;
        }
        else if (tmpStr[1].compareTo("TOTP") == 0) {
            this.algorithm = 1;
        }
        else {
            throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}");
        }
                
        // Expect --- SHA-[1|256] ------------------------------------->
        
        tmpStr = StringSplitter.split(params[2], "-");
        
        if (tmpStr.length != 2) {
            throw new InvalidConfigException("Expected --- SHA-{1|256}");
        }
        
        if (tmpStr[0].compareTo("SHA") != 0) {
            throw new InvalidConfigException("Expected --- SHA-{1|256}");
        }
        
        // Only this SHA-1 branch goes on to parse OTPLEN, ENC, PBKD, TIMESTEP and RC, so those
        // fields are checked only after SHA-1 is accepted.
        if (tmpStr[1].compareTo("1") == 0) {
            this.shaBits = 1;
            
            tmpStr = StringSplitter.split(params[3], "-");
            
            if (tmpStr.length != 2) {
                throw new InvalidConfigException("Expected --- OTPLEN-{4|6|8|10}");
            }
            
            if (tmpStr[0].compareTo("OTPLEN") != 0) {
                throw new InvalidConfigException("Expected --- OTPLEN-{4|6|8|10}");
            }
            
            if (tmpStr[1].compareTo("4") == 0) {
                this.otpLength = 4;
            }
            else if (tmpStr[1].compareTo("6") == 0) {
                this.otpLength = 6;
            }
            else if (tmpStr[1].compareTo("8") == 0) {
                this.otpLength = 8;    
            }
            else if (tmpStr[1].compareTo("10") == 0) {
                this.otpLength = 10;    
            }
            else {
                throw new InvalidConfigException("Expected --- OTPLEN-{4|6|8|10}");
            }
            
            tmpStr = StringSplitter.split(params[5], "-");
            
            if (tmpStr.length != 2) {
                throw new InvalidConfigException("Expected --- ENC-{3DES|AES}");
            }
            
            if (tmpStr[0].compareTo("ENC") != 0) {
                throw new InvalidConfigException("Expected --- ENC-{3DES|AES}");
            }
            
            // Only 3DES leads to a usable configuration; AES is rejected on either branch below.
            if (tmpStr[1].compareTo("3DES") == 0) {
                if (this.shaBits == 256) {
                    throw new InvalidConfigException("ENC-3DES is supported only with SHA-1");
                }
                
                tmpStr = StringSplitter.split(params[6], "-");
                
                if (tmpStr.length != 2) {
                    throw new InvalidConfigException("Expected --- PBKD-{0|1}");
                }
                if (tmpStr[0].compareTo("PBKD") != 0) {
                    throw new InvalidConfigException("Expected --- PBKD-{0|1}");
                }
                // PBKD must be 0 or 1, but the value is not kept in any field.
                if (tmpStr[1].compareTo("0") == 0 || tmpStr[1].compareTo("1") == 0) {
                                        
                } 
                else {
                    throw new InvalidConfigException("Expected --- PBKD-{0|1}");
                }
                
                tmpStr = StringSplitter.split(params[7], "-");
            
                if (tmpStr.length != 2) {
                    throw new InvalidConfigException("Expected --- TIMESTEP-{30|60}");
                }
            
                if (tmpStr[0].compareTo("TIMESTEP") != 0) {
                    throw new InvalidConfigException("Expected --- TIMESTEP-{30|60}");
                }
            
                // A 30-second step is the only accepted value, and the RC field is examined only
                // on this path and only when a ninth field exists.
                if (tmpStr[1].compareTo("30") == 0) {
                    this.timeStep = 30;
                    
                    if (params.length == 9) {
                        tmpStr = StringSplitter.split(params[8], "-");
                        
                        if (tmpStr.length != 2) {
                            throw new InvalidConfigException("Expected --- RC-{OFF|ON}");
                        }
                    
                        if (tmpStr[0].compareTo("RC") != 0) {
                            throw new InvalidConfigException("Expected --- RC-{OFF|ON}");
                        }   
                    
                        if (tmpStr[1].compareTo("OFF") == 0) {
                            this.rcEnabled = 0;
                        }
                        else if (tmpStr[1].compareTo("ON") == 0) {
                            this.rcEnabled = 1;
                        }
                        else {
                            throw new InvalidConfigException("Expected --- RC-{OFF|ON}");
                        }  
                    }           
                }
                else if (tmpStr[1].compareTo("60") == 0) {
                    throw new NotSupportedException("TIMESTEP-60 seconds IS NOT SUPPORTED IN THIS VERSION.");
                }
                else {
                    throw new InvalidConfigException("Expected --- TIMESTEP-{30|60}");
                }
                // config is saved only after every check on this path has passed.
                this.config = config;
            }
            else if (tmpStr[1].compareTo("AES") == 0) {
                if (this.shaBits == 1) {
                    throw new InvalidConfigException("ENC-AES is supported only with SHA-256");
                }
                else {
                    throw new NotSupportedException("AES IS NOT SUPPORTED IN THIS VERSION.");
                }    
            }
            else {
                throw new InvalidConfigException("Expected --- ENC-{3DES|AES}");
            }           
        }
        else if (tmpStr[1].compareTo("256") == 0) {
            // shaBits is set before the throw, but the exception means the object is never handed
            // back.
            this.shaBits = 256;
            throw new NotSupportedException("SHA-256 IS NOT SUPPORTED IN THIS VERSION.");
        }
        else {
            throw new InvalidConfigException("Expected --- SHA-{1|256}");
        }
    }
    
    
    /**
     * Produces a token by normalising the serial, validating serial and PIN, and deriving a
     * 24-byte key, then passes everything to OtpToken together with the fields set by the
     * constructor. A non-empty rnd is required before anything else runs.
     */
    @Override
    final public OtpToken createDevice (String serialNo, String pinCode, String rnd, boolean preventApply) 
            throws NotSupportedException, CryptoException, InvalidConfigException {
               
        if (rnd == null || rnd.length() == 0) {
            throw new InvalidConfigException("User Event RND is NULL or empty");   
        }
        
        String serial = serialNo;
        
        // A 16-character serial is cut to 11 digits and completed with a UPC-A check digit
        if (serialNo.length() == 16) {
            // Characters 4 through 14 are kept, for example 03600029145. Its odd positions sum to
            // 14 and its even positions to 16, so 3*14+16 = 58 and the check digit is 10-8 = 2,
            // giving the serial 036000291452. A non-digit here throws NumberFormatException.
            String tmp = serialNo.substring(4, 15);
            int odd = 0;
            int even = 0;
            
            for (int c = 1; c <= tmp.length(); c++) {
                if (c % 2 == 0) {
                    even += Integer.parseInt(String.valueOf(tmp.charAt(c-1)));
                }
                else {
                    odd += Integer.parseInt(String.valueOf(tmp.charAt(c-1)));
                }
            }
            int checkDigit = (3 * odd + even) % 10;
            // A sum already ending in 0 keeps check digit 0 instead of becoming 10.
            if (checkDigit != 0) {
                checkDigit = 10 - checkDigit;
            }
            
            tmp = tmp + checkDigit;
            
            // Serials of other lengths are used unchanged; only this serial feeds validation,
            // parsing and key derivation.
            serial = tmp;
        }
        
        try {
            OtpValidator.verifySerialNo(serial);
        }
        catch (ValidationException e) {
            throw new InvalidConfigException("[UPCA.verifySerialNo()] " + e.getMessage());  
        }
        
        try {            
            // Just verify check digit
            OtpValidator.verifyCheckDigit(pinCode);
        }
        catch (ValidationException e) {
            throw new InvalidConfigException("[UPCA.verifyCheckDigit()] " + e.getMessage());      
        }
        
        long swn = 0;
        
        try {            
            // The parsed serial value becomes the token's swn argument.
            swn = OtpValidator.parseSerial(serial);
        }
        catch (ValidationException e) {
            throw new InvalidConfigException("[UPCA.verifyCheckDigit()] " + e.getMessage());      
        }
        
        // Get 5 bytes random
        byte[] rand = new byte[5];
        // Five bytes taken from rnd's default-charset bytes form the random part, kept both as
        // Base32 text for the token and as raw bytes in the salt.
        new ByteArrayReader(rnd.getBytes()).readFully(rand);
        String base32Random = Base32Encoder.encode(rand);
        
        byte[] pin = pinCode.getBytes();
        byte[] sn = serial.getBytes();
        // The salt is the PIN bytes followed by the five random bytes, so a four-digit PIN gives a
        // nine-byte salt.
        byte[] salt = new byte[pin.length+5];
        System.arraycopy(pin, 0, salt, 0, pin.length);
        System.arraycopy(rand, 0, salt, pin.length, 5);
        
        // The first digit of the serial selects the iteration count
        int mode = Integer.parseInt(serial.substring(0, 1));
        
        // A first digit from 4 to 9 falls back to mode 0 and 5000 iterations; modes 1, 2 and 3
        // give 500, 50 and 10000.
        if (mode < 0 || mode > 3) {
            mode = 0;
        }
        
        if (mode == 0) {
            KeyDerivationConfig.iterations = 5000;
        } 
        else if (mode == 1) {
            KeyDerivationConfig.iterations = 500;
        }
        else if (mode == 2) {
            KeyDerivationConfig.iterations = 50;
        }
        else if (mode == 3) {
            KeyDerivationConfig.iterations = 10000;
        }
        
        // The count is read back from the static just set and passed to the stretcher explicitly.
        KeyStretcher generator = new KeyStretcher(salt, sn, KeyDerivationConfig.iterations);
        // hashKey takes 24 bytes of the derived output.
        byte[] derivedKey = generator.derive(24);
        byte[] hashKey = new byte[24]; 
        System.arraycopy(derivedKey, 0, hashKey, 0, 24);
        // The shared static is put back to 5000, the mode 0 value, so the serial-specific count
        // does not outlive this call.
        KeyDerivationConfig.iterations = 5000; 

        try {
            // The token receives the original serialNo rather than the normalised serial, together
            // with the algorithm, otpLength, shaBits and timeStep fields.
            return new OtpToken (
                algorithm,
                hashKey,
                otpLength,
                shaBits,
                pinCode,
                serialNo,
                base32Random,
                swn,
                timeStep,
                "2.0.1.8", 
                preventApply   
            );
        }
        catch (NotSupportedException e) {       
            // Each checked exception from the token constructor is rethrown as the same type with
            // a prefixed message; only the message is carried over.
            throw new NotSupportedException(
                "[TOTP Device() creation] " + e.getMessage()
            );     
        }
        catch (CryptoException e) {
            throw new CryptoException(
                "[TOTP Device() creation] " + e.getMessage()
            ); 
            
        }
        catch (InvalidConfigException e) { 
            throw new InvalidConfigException(
                "[TOTP Device() creation] " + e.getMessage()
            );   
        }
    }   
}
