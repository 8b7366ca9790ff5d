/*
 * Small stack machine: execute runs one opcode against parallel seven-slot arrays that share
 * stackTop, and public fields act as input and output registers. Callers set objectInput or
 * operand before an opcode and read result or accumulator after it. Slots 4 and 5 of the object
 * array are seeded by the constructor and can be pushed again by opcodes 4 and 6.
 */
package com.stripe.cots.aidlservice;

public class StackInterpreter {
	public int accumulator;
	public long longA;
	public long longB;
	public float floatA;
	public int operand;
	public Object result;
	public float floatB;
	public double doubleA;
	public Object objectInput;
	public double doubleB;
	private final int[] stackInts = new int[7];
	private final long[] stackLongs = new long[7];
	private final float[] stackFloats = new float[7];
	private final double[] stackDoubles = new double[7];
	private final Object[] stackObjects = new Object[7];
	private int stackTop;
	private int readIndex;

	public int execute(int opcode) {
		int cursor;
		switch (opcode) {
			case 1:
				stackObjects[stackTop++] = objectInput;
				return 0;
			case 2:
				// Opcode 2 drops operand slots and points readIndex at the new top, so opcodes 3
				// and 14 can then read the dropped values upward. With stackTop 3 and operand 2,
				// both become 1.
				readIndex = stackTop -= operand;
				return 0;
			case 3:
				cursor = readIndex;
				readIndex = cursor + 1;
				result = stackObjects[cursor];
				stackObjects[cursor] = null;
				return 0;
			case 4:
				stackObjects[stackTop++] = stackObjects[4];
				return 0;
			case 5:
				cursor = stackTop - 1;
				stackTop = cursor;
				Object popped = stackObjects[cursor];
				stackObjects[cursor] = null;
				stackObjects[6] = popped;
				return 0;
			case 6:
				stackObjects[stackTop++] = stackObjects[6];
				return 0;
			case 7:
				// Opcode 7 pushes 2 and 2 and then folds them with %, which leaves 0 in the old
				// top slot for a net push of one.
				int base = stackTop;
				cursor = base + 1;
				stackInts[base] = 2;
				stackTop = base + 2;
				stackInts[cursor] = 2;
				stackTop = base + 1;
				stackInts[base] = stackInts[base] % stackInts[cursor];
				return 0;
			case 8:
				cursor = --stackTop;
				stackObjects[cursor] = null;
				return 0;
			case 9:
				break;
			case 10:
				result = stackObjects[stackTop - 1];
				stackObjects[stackTop - 1] = null;
				return 0;
			case 11:
				stackInts[stackTop++] = operand;
				break;
			case 12:
				cursor = stackTop;
				stackTop = cursor + 1;
				// Opcode 12 adds 69 to the top int in place: a top of 10 becomes 79, and stackTop
				// is unchanged.
				stackInts[cursor] = 69;
				stackTop = cursor;
				stackInts[cursor - 1] = stackInts[cursor - 1] + stackInts[cursor];
				return 0;
			case 13:
				cursor = stackTop;
				stackTop = cursor + 1;
				stackInts[cursor] = stackInts[cursor - 1];
				stackTop = cursor + 2;
				// Opcode 13 duplicates the top int and then pushes 128, a net push of two.
				stackInts[cursor + 1] = 128;
				return 0;
			case 14:
				cursor = readIndex;
				readIndex = cursor + 1;
				accumulator = stackInts[cursor];
				return 0;
			case 15:
				cursor = stackTop - 1;
				stackTop = cursor;
				stackInts[cursor - 1] = stackInts[cursor - 1] % stackInts[cursor];
				return 0;
			case 16:
				cursor = stackTop;
				stackTop = cursor + 1;
				stackInts[cursor] = 2;
				stackTop = cursor;
				stackInts[cursor - 1] = stackInts[cursor - 1] % stackInts[cursor];
				return 0;
			case 17:
				cursor = --stackTop;
				// Opcode 17 pops an int and sets accumulator to 1 for any nonzero value and to 0
				// otherwise.
				accumulator = stackInts[cursor] == 0 ? 0 : 1;
				return 0;
			// Unknown opcodes are returned unchanged, so the caller can tell them apart from the 0
			// returned on success. No index is checked: pushing past seven slots or popping an
			// empty stack throws ArrayIndexOutOfBoundsException.
			default:
				return opcode;
		}
		return 0;
	}

	public StackInterpreter(Object arg1, Object arg2) {
		stackObjects[4] = arg1;
		stackObjects[5] = arg2;
		stackTop = 0;
		// readIndex starts at -1, so opcode 2 must run before opcode 3 or 14 reads from it.
		readIndex = -1;
	}

}
