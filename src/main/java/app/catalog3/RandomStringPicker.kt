/*
 * Picks a random string from the list and publishes it to the subject in ImageUrlProvider. An
 * empty list makes nextInt throw.
 */
package app.catalog3

import java.util.Random

object RandomStringPicker : Function1<List<String>, String> {
  override fun invoke(strings: List<String>): String {
    val next = Random().nextInt(strings.size)
    val imageUrl = strings[next]
    // publish the picked url
    ImageUrlProvider.imageUrlsSubject.onNext(imageUrl)

    return imageUrl
  }
}
