/*
 * Bridges a PIN-entry API with defaultable arguments to the native getPin method. fetchPin packs
 * the receiver and its ten arguments into an array for dispatch, which reads format and pad
 * settings through reflected getters and calls getPin, returning the bytes it produces.
 * fetchPin$default calls dispatch with a different key pair and a 13-entry array that also carries
 * a defaults mask and marker, which only buildPin reads. buildPin replaces each parameter whose
 * mask bit is set and re-enters dispatch with the key pair fetchPin uses. The static counters
 * flowState and flowSeed are rewritten along these paths and shared by every instance.
 */
package com.stripe.cots.pin.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.runtime.reflection.ReflectionCache;
import com.stripe.cots.pin.LoggableFromNative;
import com.stripe.cots.pin.SecurePinException;
import com.stripe.cots.pin.ZKeyBoxException;
import com.whitecryption.securepin.SecurePin;

import java.lang.reflect.Method;
import java.security.SecureRandom;

import kotlin.jvm.functions.Function0;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * Extends LoggableFromNative, and its only native entry point is getPin; instances hold the
 * context and random-source factory that buildPin needs for default values.
 */
public final class SecurePinWrapper extends LoggableFromNative {

  // Counters updated along the control flow.
  private static int flowState = 1;

  /**
   * Paired with flowState: most steps read one counter and store the reduced result (% 128, so
   * 0..127 for the non-negative sums these additions give) into the other.
   */
  private static int flowSeed;

  /**
   * Read only by buildPin, which passes it to the reflected vibration-pattern lookup when mask bit
   * 0x100 is set.
   */
  private final Context context;

  /**
   * Invoked afresh each time buildPin builds a default pad configuration, so every build receives
   * a new SecureRandom from the caller's factory.
   */
  private final Function0<SecureRandom> secureRandomFactory;

  // Runs the native PIN entry, or resolves default arguments first when the key arithmetic selects that path.
  public static Object dispatch(Object[] args, int route, int routeKey, int salt) {
    try {
      int notSalt = ~salt;
      int notRouteKey = ~routeKey;
      // The sum depends only on the three int arguments. fetchPin, and buildPin's re-entry, pass
      // -1866192653 and 1866192653 with the timeout as salt; fetchPin$default passes -1556889100
      // and 1556889101.
      if (route * 165 + routeKey * -163 + (~(notSalt | routeKey) | route) * -328 + (route | salt) * 164
          + (~(route | notSalt | routeKey) | (~(salt | notRouteKey) | ~(~route | notRouteKey))) * 164 != 1) {
        // The unpacking order must match the array layout that fetchPin and buildPin build:
        // receiver at 0, pad configuration at 10.
        SecurePinWrapper wrapper = (SecurePinWrapper) args[0];
        String panIso = (String) args[1];
        String pinPrompt = (String) args[2];
        boolean shouldVibrate = (Boolean) args[3];
        byte[] cardFingerprint = (byte[]) args[4];
        Object pinBlockFormat = args[5];
        String pinUIText = (String) args[6];
        String volumeButton = (String) args[7];
        int timeoutMs = ((Number) args[8]).intValue();
        int vibrationPattern = ((Number) args[9]).intValue();
        Object pinPadConfig = args[10];
        int unusedRemainder = 2 % 2;
        int seedValue = flowSeed;
        int seedMasked = seedValue & 0x3b;
        int seedMixed = seedValue ^ 0x3b | seedMasked;
        int seedSum = (seedMasked & seedMixed) + (seedMasked | seedMixed);
        flowState = seedSum % 128;
        int seedParity = seedSum % 2;
        Throwable failure;
        // Any reflection failure breaks out of this labeled block with the throwable stored in
        // failure, so one handler after the block serves both try sections.
        reflection: {
          boolean formatFlag;
          int formatCode;
          int targetFirst;
          int targetSecond;
          try {
            // Each reflected Method is looked up once and stored in ReflectionCache.cache under a
            // fixed int key; later calls take it from the cache and skip getMethod.
            Object formatFlagGetter = ReflectionCache.cache.get(595992218);
            if (formatFlagGetter == null) {
              formatFlagGetter = ((Class) ReflectionCache.loadClass(23699 - View.combineMeasuredStates(0, 0),
                  (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
                  47 - (ViewConfiguration.getWindowTouchSlop() >> 8))).getMethod("Build", null);
              ReflectionCache.cache.put(595992218, formatFlagGetter);
            }
            // The first two native arguments come from zero-argument getters called on
            // pinBlockFormat: a Boolean from "Build" and an Integer from "Connect".
            formatFlag = (Boolean) ((Method) formatFlagGetter).invoke(pinBlockFormat, null);
            Object formatCodeGetter = ReflectionCache.cache.get(-1955514474);
            if (formatCodeGetter == null) {
              Method method = ((Class) ReflectionCache.loadClass((android.os.Process.myPid() >> 22) + 23699,
                  (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                  Drawable.resolveOpacity(0, 0) + 47)).getMethod("Connect", null);
              ReflectionCache.cache.put(-1955514474, method);
              formatCodeGetter = method;
            }
            formatCode = (Integer) ((Method) formatCodeGetter).invoke(pinBlockFormat, null);
            Object targetFirstGetter = ReflectionCache.cache.get(-842106748);
            if (targetFirstGetter == null) {
              int classId = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 23576;
              float complexToFloat = TypedValue.complexToFloat(0);
              targetFirstGetter = ((Class) ReflectionCache.loadClass(classId,
                  (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                  (ViewConfiguration.getLongPressTimeout() >> 16) + 38)).getMethod("Connect", null);
              ReflectionCache.cache.put(-842106748, targetFirstGetter);
            }
            // The two Integers from pinPadConfig's "Connect" and "Billing" getters become the
            // two-element int array passed to getPin as target.
            targetFirst = (Integer) ((Method) targetFirstGetter).invoke(pinPadConfig, null);
            Object targetSecondGetter = ReflectionCache.cache.get(1565131221);
            if (targetSecondGetter == null) {
              int classId = 23576 - (ViewConfiguration.getJumpTapTimeout() >> 16);
              long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
              targetSecondGetter = ((Class) ReflectionCache.loadClass(classId,
                  (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                  38 - (ViewConfiguration.getLongPressTimeout() >> 16))).getMethod("Billing", null);
              ReflectionCache.cache.put(1565131221, targetSecondGetter);
            }
            targetSecond = (Integer) ((Method) targetSecondGetter).invoke(pinPadConfig, null);
          } catch (Throwable thrown) {
            failure = thrown;
            break reflection;
          }
          int[] target = {targetFirst, targetSecond};
          float colorFirst;
          float colorSecond;
          try {
            Object colorFirstGetter = ReflectionCache.cache.get(1356724572);
            if (colorFirstGetter == null) {
              colorFirstGetter = ((Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 23576,
                  (char) Drawable.resolveOpacity(0, 0), TextUtils.getOffsetBefore("", 0) + 38))
                  .getMethod("As", null);
              ReflectionCache.cache.put(1356724572, colorFirstGetter);
            }
            // Two Float getters on pinPadConfig, "As" and "Dashboard", supply the float array that
            // getPin receives as colors, in that order.
            colorFirst = (Float) ((Method) colorFirstGetter).invoke(pinPadConfig, null);
            Object colorSecondGetter = ReflectionCache.cache.get(-1211606610);
            if (colorSecondGetter == null) {
              long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
              colorSecondGetter = ((Class) ReflectionCache.loadClass(23575
                  - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                  (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                  38 - (KeyEvent.getMaxKeyCode() >> 16))).getMethod("Dashboard", null);
              ReflectionCache.cache.put(-1211606610, colorSecondGetter);
            }
            colorSecond = (Float) ((Method) colorSecondGetter).invoke(pinPadConfig, null);
          } catch (Throwable thrown) {
            failure = thrown;
            break reflection;
          }
          // Arguments do not reach the native call in array order: volumeButton is passed in the
          // slot named pinBlockFormat, pinUIText in the slot named pinPrompt, and timeoutMs and
          // vibrationPattern come from array entries 8 and 9.
          byte[] pin = wrapper.getPin(formatFlag, formatCode, volumeButton, panIso, pinPrompt, pinUIText, timeoutMs,
              shouldVibrate, cardFingerprint, vibrationPattern, target, new float[]{colorFirst, colorSecond});
          int exitSeed = flowSeed;
          int exitSum = (exitSeed ^ 0x20) + ((exitSeed & 0x20) << 1) - 1;
          flowState = exitSum % 128;
          int exitParity = exitSum % 2;
          return pin;
        }
        // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so the
        // cause is rethrown when present; this lets the real exception from the reflected getter
        // reach the caller instead of the wrapper.
        Throwable cause = failure.getCause();
        if (cause != null) {
          throw cause;
        }
        throw failure;
      }
      return buildPin(args);
    } catch (Throwable thrown) {
      // Every throwable, checked or not, leaves through sneakyThrow, so callers of dispatch see
      // checked exceptions without the signature declaring them.
      throw sneakyThrow(thrown);
    }
  }

  public SecurePinWrapper(Context context, Function0<? extends SecureRandom> secureRandomFactory) {
    this.context = context;
    this.secureRandomFactory = (Function0<SecureRandom>)secureRandomFactory;
    // Calls SecurePin.enable with the application context taken from the given context, so
    // construction needs a context whose getApplicationContext returns a value.
    SecurePin.enable(context.getApplicationContext());
  }

  // Fills in the arguments whose bits are set in the defaults mask, then runs the PIN entry.
  private static Object buildPin(Object[] args) {
    try {
      SecurePinWrapper wrapper = (SecurePinWrapper) args[0];
      String panIso = (String) args[1];
      String pinPrompt = (String) args[2];
      boolean shouldVibrate = (Boolean) args[3];
      byte[] cardFingerprint = (byte[]) args[4];
      Object pinBlockFormat = args[5];
      String pinUIText = (String) args[6];
      String volumeButton = (String) args[7];
      int timeoutMs = ((Number) args[8]).intValue();
      int vibrationPattern = ((Number) args[9]).intValue();
      Object pinPadConfig = args[10];
      // Each set bit marks one parameter to replace: 0x20 pinUIText, 0x40 volumeButton, 0x80
      // timeoutMs, 0x100 vibrationPattern, 0x200 pinPadConfig. For example a mask of 0x180
      // replaces only the timeout and the vibration pattern. Bits 0xd are consulted only on one
      // side of the timeout comparison below.
      int defaultsMask = ((Number) args[11]).intValue();
      Object defaultsMarker = (Object) args[12];
      int unusedRemainder = 2 % 2;
      // Every value from here to the comparison is derived only from timeoutMs through fixed
      // constants; the comparison decides which mask bits govern the pinUIText default.
      int notTimeout = ~timeoutMs;
      int scaledOr = (notTimeout ^ 0x8198021 | notTimeout & 0x8198021) * 1324;
      int offsetSum = (0xaa5edbf0 & scaledOr) + (0xaa5edbf0 | scaledOr);
      int lowMask = 0x183998ad & timeoutMs;
      int lowXor = ~lowMask & (0x183998ad | timeoutMs);
      int lowNor = ~(lowXor ^ lowMask | lowXor & lowMask);
      int highOr = 0xab198723 | timeoutMs;
      int highNot = ~highOr & (~highOr | highOr);
      int norXor = lowNor ^ highNot;
      int norAnd = highNot & lowNor;
      int scaledNor = -~((norAnd & norXor | norXor ^ norAnd) * -1324);
      int combined = (offsetSum & scaledNor) + (offsetSum | scaledNor);
      int doubled = ~combined + (combined << 1);
      int doubledMask = doubled & 0x35119934;
      int leftSide = doubledMask + (doubled ^ 0x35119934 | doubledMask);
      int invTimeout = ~timeoutMs;
      int maskedMix = 0x9f54f47a & ~invTimeout | invTimeout & 0x60ab0b85;
      int maskedPart = 0x9f54f47a & invTimeout;
      int maskedNor = ~(maskedMix ^ maskedPart | maskedMix & maskedPart);
      int maskedOr = 0x60280284 ^ maskedNor | 0x60280284 & maskedNor;
      int invNor = ~(0x9fd71953 ^ invTimeout | 0x9fd71953 & invTimeout);
      int mergedOr = invNor & ~maskedOr | ~invNor & maskedOr | maskedOr & invNor;
      int timeoutNor = ~(0x60abefad | timeoutMs);
      int mergedAnd = mergedOr & timeoutNor;
      int mergedXor = ~mergedAnd & (mergedOr | timeoutNor);
      int scaledMerged = -(-((mergedXor & mergedAnd | mergedXor ^ mergedAnd) * -84));
      int scaledMask = 0x65f6a45 & scaledMerged;
      int keyAnd = 0x9fd71953 & timeoutMs;
      int keyXor = ~keyAnd & (0x9fd71953 | timeoutMs);
      int keyNor = ~(keyXor ^ keyAnd | keyAnd & keyXor);
      int keyOr = 0x60ab0b85 & keyNor | 0x60ab0b85 ^ keyNor;
      int allBits = invTimeout & (notTimeout | timeoutMs);
      int scaledSum = ((0x65f6a45 | scaledMerged) & ~scaledMask) - ~-(-(scaledMask << 1)) - 1;
      int bitsMixed = 0x6028e6ac & ~allBits | allBits & 0x9fd71953;
      int bitsMasked = allBits & 0x6028e6ac;
      int bitsNor = ~(bitsMixed & bitsMasked | bitsMixed ^ bitsMasked);
      int bitsXor = ~bitsNor & keyOr | ~keyOr & bitsNor;
      int bitsAnd = bitsNor & keyOr;
      int scaledBits = -~((bitsAnd & bitsXor | bitsXor ^ bitsAnd) * -84);
      int partialSum = (scaledSum & scaledBits) + (scaledSum | scaledBits);
      int partialDoubled = ~partialSum + (partialSum << 1);
      int negTimeout = ~timeoutMs;
      int negMasked = negTimeout & 0x6028e6ac;
      int negXor = (negTimeout | 0x6028e6ac) & ~negMasked;
      int negOr = negXor & negMasked | negXor ^ negMasked;
      int negNot = (negOr | ~negOr) & ~negOr;
      int tailXor = negNot ^ 0x9f541052;
      int tailAnd = negNot & 0x9f541052;
      int scaledTail = (tailAnd & tailXor | tailXor ^ tailAnd) * 84;
      int rightXor = partialDoubled ^ scaledTail;
      // When leftSide does not exceed the right-hand value, any of bits 0x1, 0x4 or 0x8 triggers
      // the reset; otherwise bit 0x20 alone does.
      if (leftSide <= ((partialDoubled & scaledTail | rightXor) << 1) - rightXor ? (defaultsMask & 0xd) != 0 : (defaultsMask & 0x20) != 0) {
        int stateValue = flowState;
        int stateMasked = stateValue & 0x27;
        int stateXor = (stateValue | 0x27) & ~stateMasked;
        int stateShifted = stateMasked << 1;
        int stateSum = ((stateXor | stateShifted) << 1) - (stateXor ^ stateShifted);
        flowSeed = stateSum % 128;
        if (stateSum % 2 != 0) {
          ((Object) null).hashCode();
          throw null;
        }
        // The default for pinUIText is the empty string, and volumeButton below gets the same
        // default.
        pinUIText = "";
      }
      if ((defaultsMask & 0x40) != 0) {
        int seedValue = flowSeed;
        int seedXor = seedValue ^ 0x19;
        int seedSum = ((seedValue & 0x19 | seedXor) << 1) - seedXor;
        flowState = seedSum % 128;
        if (seedSum % 2 == 0) {
          throw null;
        }
        volumeButton = "";
      }
      // Adds 105 to flowSeed, and the parity of that sum picks the default length: an even sum
      // gives 0 minutes, so timeoutMs becomes 0; an odd sum gives 1 minute, which
      // getInWholeMilliseconds turns into 60000.
      if ((defaultsMask & 0x80) != 0) {
        int seedSum = flowSeed + 105;
        flowState = seedSum % 128;
        long toDuration;
        if (seedSum % 2 == 0) {
          Duration.Companion companion = Duration.Companion;
          toDuration = DurationKt.toDuration(0, DurationUnit.MINUTES);
        } else {
          Duration.Companion companion = Duration.Companion;
          toDuration = DurationKt.toDuration(1, DurationUnit.MINUTES);
        }
        // The long millisecond count is narrowed to int; the only values produced here, 0 and
        // 60000, fit without loss.
        timeoutMs = (int) Duration.getInWholeMilliseconds_impl(toDuration);
      }
      Throwable failure;
      reflection: {
        if ((defaultsMask & 0x100) != 0) {
          int seedValue = flowSeed;
          int seedXor = seedValue ^ 0x41;
          int seedCarry = (seedValue & 0x41) << 1;
          int seedSum = (seedXor & seedCarry) + (seedCarry | seedXor);
          flowState = seedSum % 128;
          int seedParity = seedSum % 2;
          Context context = wrapper.context;
          try {
            Object[] patternArgs = {context};
            Object patternGetter = ReflectionCache.cache.get(-959857428);
            if (patternGetter == null) {
              long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
              patternGetter = ((Class) ReflectionCache.loadClass((currentThreadTimeMillis < -1L ? -1
                  : currentThreadTimeMillis == -1L ? 0 : 1) + 23665,
                  (char) (24319 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                  33 - View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod("As", Context.class);
              ReflectionCache.cache.put(-959857428, patternGetter);
            }
            // The default vibration pattern comes from a static reflected method "As" that takes a
            // Context, called with a null receiver and the wrapper's stored context.
            vibrationPattern = (Integer) ((Method) patternGetter).invoke(null, patternArgs);
          } catch (Throwable thrown) {
            failure = thrown;
            break reflection;
          }
          int exitSeed = flowSeed;
          int exitMasked = exitSeed & 0x47;
          int exitXor = (exitSeed | 0x47) & ~exitMasked;
          int exitShifted = exitMasked << 1;
          int exitSum = (exitXor ^ exitShifted) + ((exitXor & exitShifted) << 1);
          flowState = exitSum % 128;
          int exitParity = exitSum % 2;
        }
        // Builds a default pad configuration by calling a reflected "Dashboard" method on an
        // object read from a static "Dashboard" field, passing pinBlockFormat and a fresh
        // SecureRandom.
        if ((defaultsMask & 0x200) != 0) {
          int stateSum = flowState + 43;
          flowSeed = stateSum % 128;
          if (stateSum % 2 != 0) {
            Object factory = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 23577,
                (char) (-1 - TextUtils.indexOf("", '0')),
                (ViewConfiguration.getJumpTapTimeout() >> 16) + 38)).getField("Dashboard").get(null);
            SecureRandom random = wrapper.secureRandomFactory.invoke();
            try {
              Object[] factoryArgs = new Object[2];
              factoryArgs[1] = random;
              factoryArgs[0] = pinBlockFormat;
              Object factoryMethod = ReflectionCache.cache.get(1975941098);
              if (factoryMethod == null) {
                factoryMethod = ((Class) ReflectionCache.loadClass(23614 - Drawable.resolveOpacity(0, 0),
                    (char) (TextUtils.getTrimmedLength("") + 16244),
                    TextUtils.indexOf("", '0') + 53))
                    .getMethod("Dashboard",
                    (Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 23699,
                    (char) Color.alpha(0), 47 - TextUtils.indexOf("", "", 0, 0)),
                    SecureRandom.class);
                ReflectionCache.cache.put(1975941098, factoryMethod);
              }
              ((Method) factoryMethod).invoke(factory, factoryArgs);
            } catch (Throwable thrown) {
              failure = thrown;
              break reflection;
            }
            ((Object) null).hashCode();
            throw null;
          }
          // Reached when flowState + 43 is even; this path assigns the factory's result to
          // pinPadConfig, which dispatch then reads its target and color getters from.
          int factoryClassId = Color.rgb(0, 0, 0) + 16800792;
          char factoryClassKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
          float scrollFriction = ViewConfiguration.getScrollFriction();
          Object factory = ((Class) ReflectionCache.loadClass(factoryClassId, factoryClassKey,
              (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 37)).getField("Dashboard")
              .get(null);
          SecureRandom random = wrapper.secureRandomFactory.invoke();
          try {
            Object[] factoryArgs = new Object[2];
            factoryArgs[1] = random;
            factoryArgs[0] = pinBlockFormat;
            Object factoryMethod = ReflectionCache.cache.get(1975941098);
            if (factoryMethod == null) {
              int factoryTypeId = (android.os.Process.myPid() >> 22) + 23614;
              float maxVolume = AudioTrack.getMaxVolume();
              long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
              Class factoryClass = (Class) ReflectionCache.loadClass(factoryTypeId,
                  (char) (16245 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                  53 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
              Class[] parameterTypes = new Class[2];
              parameterTypes[0] = (Class) ReflectionCache.loadClass(23698 - android.os.Process.getGidForName(""),
                  (char) TextUtils.getOffsetAfter("", 0),
                  47 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
              parameterTypes[1] = SecureRandom.class;
              factoryMethod = factoryClass.getMethod("Dashboard", parameterTypes);
              ReflectionCache.cache.put(1975941098, factoryMethod);
            }
            // The method is cached under the same key, 1975941098, as in the odd branch, so
            // whichever branch runs first stores the Method that the other then reuses.
            pinPadConfig = ((Method) factoryMethod).invoke(factory, factoryArgs);
          } catch (Throwable thrown) {
            failure = thrown;
            break reflection;
          }
        }
        // Rebuilds the 11-entry array without the mask and marker, with primitives boxed back so
        // dispatch's casts to Boolean and Number succeed.
        Object[] forwardedArgs = new Object[11];
        Boolean boxedVibrate = shouldVibrate;
        Integer boxedTimeout = timeoutMs;
        Integer boxedPattern = vibrationPattern;
        forwardedArgs[0] = wrapper;
        forwardedArgs[1] = panIso;
        forwardedArgs[2] = pinPrompt;
        forwardedArgs[3] = boxedVibrate;
        forwardedArgs[4] = cardFingerprint;
        forwardedArgs[5] = pinBlockFormat;
        forwardedArgs[6] = pinUIText;
        forwardedArgs[7] = volumeButton;
        forwardedArgs[8] = boxedTimeout;
        forwardedArgs[9] = boxedPattern;
        forwardedArgs[10] = pinPadConfig;
        // Re-enters dispatch with the same key pair fetchPin passes and the possibly replaced
        // timeout as salt, so the native call sees the defaulted values.
        byte[] pin = (byte[]) dispatch(forwardedArgs, -1866192653, 1866192653, timeoutMs);
        int exitSeed = flowSeed;
        int exitSum = (exitSeed ^ 0x49) + ((exitSeed & 0x49) << 1);
        flowState = exitSum % 128;
        if (exitSum % 2 == 0) {
          ((Object) null).hashCode();
          throw null;
        }
        return pin;
      }
      // Same unwrapping as in dispatch: an InvocationTargetException from a reflected call is
      // replaced by its cause before sneakyThrow rethrows it.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Static entry point carrying a defaults mask and marker; parameters whose bits are set in
   * defaultsMask are ignored and replaced by buildPin, while the others are used as passed.
   */
  public static byte[] fetchPin$default(SecurePinWrapper securePinWrapper, String panIso, String pinPrompt, boolean shouldVibrate, byte[] cardFingerprint, Enum pinBlockFormat, String pinUIText, String volumeButton, int timeoutMs, int vibrationPattern, Object pinPadConfig, int defaultsMask, Object defaultsMarker) throws SecurePinException, ZKeyBoxException {
    return (byte[]) dispatch(new Object[]{securePinWrapper, panIso, pinPrompt, shouldVibrate, cardFingerprint, pinBlockFormat, pinUIText, volumeButton, timeoutMs, vibrationPattern, pinPadConfig, defaultsMask, defaultsMarker}, -1556889100,
        1556889101, timeoutMs);
  }

  /**
   * Runs PIN entry with every argument supplied and returns the byte array produced by the native
   * getPin.
   */
  public final byte[] fetchPin(String panIso, String pinPrompt, boolean shouldVibrate, byte[] cardFingerprint, Enum pinBlockFormat, String pinUIText, String volumeButton, int timeoutMs, int vibrationPattern, Object pinPadConfig) throws SecurePinException, ZKeyBoxException {
    return (byte[]) dispatch(new Object[]{this, panIso, pinPrompt, shouldVibrate, cardFingerprint, pinBlockFormat, pinUIText, volumeButton, timeoutMs, vibrationPattern, pinPadConfig}, -1866192653, 1866192653, timeoutMs);
  }

  /**
   * Implemented natively; it receives the values dispatch reads from pinBlockFormat and
   * pinPadConfig rather than those objects themselves.
   */
  private final native byte[] getPin(boolean withJava, int stringsCount, String pinBlockFormat, String panIso, String pinEntryHint, String pinPrompt, int timeoutMs, boolean use_3rd_party_vibration, byte[] fingerprint, int vibration_pattern, int[] target, float[] colors) throws SecurePinException, ZKeyBoxException;

  /**
   * The unchecked cast to T is erased at run time, so the original throwable is thrown as is; the
   * RuntimeException return type only lets callers write throw sneakyThrow(e) so the compiler sees
   * the branch end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
