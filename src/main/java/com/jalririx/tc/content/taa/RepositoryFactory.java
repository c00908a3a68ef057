package com.jalririx.tc.content.taa;

import com.jalririx.tc.core.log.Log;

/**
 * Single-point factory for obtaining our repository data model instance.
 */
public class RepositoryFactory {


	/**
	 * Loads the user's repository and returns the result.
	 * If there isn't a persistent repository, returns a mock repository.
	 */
	public static Repository getRepository() {
		LocalRepository repository = LocalRepository.load();
		// A missing or unreadable saved file yields a mock repository. It is written to disk on
		// the first add, remove or update.
		if (null == repository) {
			Log.debug("LocalRepository.load() returned null, using mock repository");
			repository = LocalRepository.createMock();
		}
		return repository;
	}  // getRepository


}  // RepositoryFactory
