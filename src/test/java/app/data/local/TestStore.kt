package app.data.local

import app.network.DataBoxes
import io.objectbox.Box
import java.lang.reflect.ParameterizedType

/**
 * The repositories are process-wide objects that take the store's boxes when first used, while Robolectric starts a new
 * Application, with a new store, for every test. A test that writes through one repository and reads through another
 * first points them all at its own store, as they are in the app's one process.
 */
fun pointRepositoriesAtThisTestsStore() {
    listOf(DayRepositoryImpl.instance, DayWidgetRepository.instance, TagRepository.instance, RelationDayTagStore.instance).forEach { repository ->
        repository.javaClass.declaredFields.filter { it.type == Box::class.java }.forEach { field ->
            val entity = (field.genericType as ParameterizedType).actualTypeArguments[0] as Class<*>
            field.isAccessible = true
            field.set(repository, DataBoxes.boxStore.boxFor(entity))
        }
    }
}
