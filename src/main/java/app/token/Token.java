package app.token;

import com.google.android.gms.common.internal.Objects;

/** Holds a token value. */
public class Token {
  private String token;

  public Token(String token) {
    this.token = token;
  }

  /**
   * Two {@link Token} objects are equivalent if and only if they have the same token value.
   *
   * <p>If the Object is not an {@link Token}, this method always returns false.
   */
  @Override
  public boolean equals(Object object) {
    // instanceof is false for null, so equals(null) returns false rather than throwing.
    if (!(object instanceof Token)) {
      return false;
    }
    Token other = (Token) object;
    return Objects.equal(token, other.token);
  }

  @Override
  public int hashCode() {
    // Hashes only the token value, so tokens that are equal under equals() also share a hash code,
    // including two null tokens.
    return Objects.hashCode(token);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this).add("token", token).toString();
  }
}
