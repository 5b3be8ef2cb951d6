/*
 * Wraps another Jackson JsonGenerator and passes each overridden call to it unchanged, so a
 * subclass can override only the calls it wants to change and keep pass-through for the rest. The
 * shown methods read and change state only in the wrapped generator: enabled features, codec,
 * pretty printer, schema, escapes, output context and the closed flag. Calls declared to return a
 * JsonGenerator hand back the wrapper instead of the delegate's result, so chained calls keep
 * passing through the wrapper. Methods not overridden here run the base class's own code, which
 * reaches the delegate only through the overridden methods it calls.
 */
package app.json.delegate;

import com.fasterxml.jackson.core.Base64Variant;
import com.fasterxml.jackson.core.FormatSchema;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.core.io.CharacterEscapes;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Forwards every call to the wrapped generator; fluent setters return this wrapper.
 */
public class DelegatingJsonGenerator extends JsonGenerator {
   /**
    * Target of every forwarded call. It is public and not final, so assigning another generator
    * redirects all later calls, while output already written stays with the old one. Nothing
    * checks it for null, so a null delegate shows up as a NullPointerException on the first
    * forwarded call, not at construction.
    */
   public JsonGenerator delegate;

   /**
    * Keeps the generator by reference without copying its settings, so changes made directly on
    * the delegate are visible through the wrapper and the other way round.
    */
   public DelegatingJsonGenerator(JsonGenerator delegate) {
      this.delegate = delegate;
   }

   @Override
   public void close() throws IOException {
      // Closing the wrapper closes the delegate, and isClosed then reports the delegate's flag.
      this.delegate.close();
   }

   @Override
   public boolean canUseSchema(FormatSchema schema) {
      return this.delegate.canUseSchema(schema);
   }

   @Override
   public void copyCurrentEvent(JsonParser parser) throws IOException, JsonProcessingException {
      // The delegate reads the parser and writes the token to itself, so write overrides in a
      // subclass of this wrapper never see tokens copied this way.
      this.delegate.copyCurrentEvent(parser);
   }

   @Override
   public void copyCurrentStructure(JsonParser parser) throws IOException, JsonProcessingException {
      // Bypasses the wrapper the same way as copyCurrentEvent, but for a whole structure.
      this.delegate.copyCurrentStructure(parser);
   }

   @Override
   public JsonGenerator disable(JsonGenerator.Feature feature) {
      // The delegate's own return value is dropped and this wrapper returned, so a chain such as
      // gen.disable(f).writeStartObject() stays on the wrapper; enable, the setters below and
      // useDefaultPrettyPrinter follow the same rule.
      this.delegate.disable(feature);
      return this;
   }

   @Override
   public JsonGenerator enable(JsonGenerator.Feature feature) {
      this.delegate.enable(feature);
      return this;
   }

   @Override
   public void flush() throws IOException {
      this.delegate.flush();
   }

   @Override
   public CharacterEscapes getCharacterEscapes() {
      return this.delegate.getCharacterEscapes();
   }

   @Override
   public ObjectCodec getCodec() {
      return this.delegate.getCodec();
   }

   @Override
   public JsonStreamContext getOutputContext() {
      // Nesting depth and current field name come from the delegate, so they include writes made
      // through the wrapper and writes made directly on the delegate.
      return this.delegate.getOutputContext();
   }

   @Override
   public Object getOutputTarget() {
      return this.delegate.getOutputTarget();
   }

   @Override
   public PrettyPrinter getPrettyPrinter() {
      return this.delegate.getPrettyPrinter();
   }

   @Override
   public FormatSchema getSchema() {
      return this.delegate.getSchema();
   }

   @Override
   public int getHighestEscapedChar() {
      // Reads back what setHighestNonEscapedChar stored on the delegate, since the wrapper keeps
      // no copy of its own.
      return this.delegate.getHighestEscapedChar();
   }

   @Override
   public boolean isClosed() {
      return this.delegate.isClosed();
   }

   @Override
   public boolean isEnabled(JsonGenerator.Feature feature) {
      return this.delegate.isEnabled(feature);
   }

   @Override
   public JsonGenerator setCharacterEscapes(CharacterEscapes escapes) {
      this.delegate.setCharacterEscapes(escapes);
      return this;
   }

   @Override
   public JsonGenerator setCodec(ObjectCodec codec) {
      this.delegate.setCodec(codec);
      return this;
   }

   @Override
   public JsonGenerator setHighestNonEscapedChar(int charCode) {
      this.delegate.setHighestNonEscapedChar(charCode);
      return this;
   }

   @Override
   public JsonGenerator setPrettyPrinter(PrettyPrinter prettyPrinter) {
      this.delegate.setPrettyPrinter(prettyPrinter);
      return this;
   }

   @Override
   public JsonGenerator setRootValueSeparator(SerializableString separator) {
      this.delegate.setRootValueSeparator(separator);
      return this;
   }

   @Override
   public void setSchema(FormatSchema schema) {
      // Unlike the other setters this returns void, so it cannot start or continue a chain.
      this.delegate.setSchema(schema);
   }

   @Override
   public JsonGenerator useDefaultPrettyPrinter() {
      this.delegate.useDefaultPrettyPrinter();
      return this;
   }

   @Override
   public Version version() {
      // Reports the delegate's library version, nothing specific to this wrapper.
      return this.delegate.version();
   }

   @Override
   public int writeBinary(Base64Variant variant, InputStream data, int dataLength) throws IOException, JsonGenerationException {
      // Returns the delegate's count of bytes written unchanged; dataLength is passed on without
      // any check.
      return this.delegate.writeBinary(variant, data, dataLength);
   }

   @Override
   public void writeBoolean(boolean state) throws IOException, JsonGenerationException {
      this.delegate.writeBoolean(state);
   }

   @Override
   public void writeEndArray() throws IOException, JsonGenerationException {
      this.delegate.writeEndArray();
   }

   @Override
   public void writeEndObject() throws IOException, JsonGenerationException {
      this.delegate.writeEndObject();
   }

   @Override
   public void writeFieldName(String name) throws IOException, JsonGenerationException {
      this.delegate.writeFieldName(name);
   }

   @Override
   public void writeFieldName(SerializableString name) throws IOException, JsonGenerationException {
      this.delegate.writeFieldName(name);
   }

   @Override
   public void writeNull() throws IOException, JsonGenerationException {
      this.delegate.writeNull();
   }

   @Override
   public void writeNumber(double value) throws IOException, JsonGenerationException {
      this.delegate.writeNumber(value);
   }

   @Override
   public void writeNumber(float value) throws IOException, JsonGenerationException {
      this.delegate.writeNumber(value);
   }

   @Override
   public void writeNumber(int value) throws IOException, JsonGenerationException {
      this.delegate.writeNumber(value);
   }

   @Override
   public void writeNumber(long value) throws IOException, JsonGenerationException {
      this.delegate.writeNumber(value);
   }

   @Override
   public void writeNumber(String encodedValue) throws IOException, JsonGenerationException, UnsupportedOperationException {
      // An UnsupportedOperationException from the delegate propagates unchanged; the wrapper adds
      // no handling.
      this.delegate.writeNumber(encodedValue);
   }

   @Override
   public void writeNumber(BigInteger value) throws IOException, JsonGenerationException {
      this.delegate.writeNumber(value);
   }

   @Override
   public void writeNumber(BigDecimal value) throws IOException, JsonGenerationException {
      this.delegate.writeNumber(value);
   }

   @Override
   public void writeObject(Object value) throws IOException, JsonProcessingException {
      // Serialization runs inside the delegate's writeObject with the delegate's codec, so any
      // writes it makes on itself skip this wrapper; writeTree below behaves the same way.
      this.delegate.writeObject(value);
   }

   @Override
   public void writeRaw(String text) throws IOException, JsonGenerationException {
      // Offsets and lengths on this and the later ranged calls are passed on without bounds
      // checks, so range errors come from the delegate.
      this.delegate.writeRaw(text);
   }

   @Override
   public void writeRaw(char c) throws IOException, JsonGenerationException {
      this.delegate.writeRaw(c);
   }

   @Override
   public void writeRaw(String text, int offset, int length) throws IOException, JsonGenerationException {
      this.delegate.writeRaw(text, offset, length);
   }

   @Override
   public void writeRaw(char[] text, int offset, int length) throws IOException, JsonGenerationException {
      this.delegate.writeRaw(text, offset, length);
   }

   @Override
   public void writeRaw(SerializableString text) throws IOException, JsonGenerationException {
      this.delegate.writeRaw(text);
   }

   @Override
   public void writeRawValue(String text) throws IOException, JsonGenerationException {
      this.delegate.writeRawValue(text);
   }

   @Override
   public void writeRawValue(String text, int offset, int length) throws IOException, JsonGenerationException {
      this.delegate.writeRawValue(text, offset, length);
   }

   @Override
   public void writeRawValue(char[] text, int offset, int length) throws IOException, JsonGenerationException {
      this.delegate.writeRawValue(text, offset, length);
   }

   @Override
   public void writeStartArray() throws IOException, JsonGenerationException {
      this.delegate.writeStartArray();
   }

   @Override
   public void writeStartObject() throws IOException, JsonGenerationException {
      this.delegate.writeStartObject();
   }

   @Override
   public void writeString(String text) throws IOException, JsonGenerationException {
      this.delegate.writeString(text);
   }

   @Override
   public void writeString(SerializableString text) throws IOException, JsonGenerationException {
      this.delegate.writeString(text);
   }

   @Override
   public void writeString(char[] text, int offset, int length) throws IOException, JsonGenerationException {
      this.delegate.writeString(text, offset, length);
   }

   @Override
   public void writeTree(TreeNode rootNode) throws IOException, JsonProcessingException {
      this.delegate.writeTree(rootNode);
   }

   @Override
   public void writeBinary(Base64Variant variant, byte[] data, int offset, int length) throws IOException, JsonGenerationException {
      this.delegate.writeBinary(variant, data, offset, length);
   }

   @Override
   public void writeUTF8String(byte[] text, int offset, int length) throws IOException, JsonGenerationException {
      // Both UTF-8 byte-range calls forward the same offset and length; any difference in escaping
      // between them comes from the delegate.
      this.delegate.writeUTF8String(text, offset, length);
   }

   @Override
   public void writeRawUTF8String(byte[] text, int offset, int length) throws IOException, JsonGenerationException {
      this.delegate.writeRawUTF8String(text, offset, length);
   }
}
